/*
 * Navigates to the item's route when invoked, and skips navigation when the item has no route.
 */
package com.obdenix.music.ui.screens.library

import androidx.navigation.NavController

class NavigateToItemRouteB(private val item: VisiblePlaylistItem, private val navController: NavController): () -> Unit {
    override operator fun invoke() {
        item.route?.let { navController.navigate(it) }
    }
}
