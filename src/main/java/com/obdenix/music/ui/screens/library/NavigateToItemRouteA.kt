/*
 * Navigates to the item's route when invoked, and does nothing if the route is null.
 */
package com.obdenix.music.ui.screens.library

import androidx.navigation.NavController

class NavigateToItemRouteA(private val item: VisiblePlaylistItem, private val navController: NavController): () -> Unit {
    override operator fun invoke() {
        item.route?.let { navController.navigate(it) }
    }
}
