/*
 * Click handler that navigates to the artist screen, using the route artist/ followed by the
 * artist id.
 */
package com.obdenix.music.ui.screens.library

import androidx.navigation.NavController
import com.obdenix.music.db.entities.Artist

class ArtistClick(
    private val navController: NavController,
    private val artist: Artist,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("artist/${artist.id}")
    }
}
