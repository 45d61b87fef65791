/*
 * Lists one artist's albums from ArtistAlbumsViewModel under a top bar that shows the artist name
 * and a back button that navigates up. The artist and album flows, along with the player's playing
 * state and current media metadata, are collected with lifecycle awareness. Each album row is
 * drawn by LibraryAlbumListItem with the shared menu state. A row is marked active when its id
 * equals the album id of the item now playing.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.ui.component.LibraryAlbumListItem
import com.obdenix.music.ui.component.LocalMenuState
import com.obdenix.music.viewmodels.ArtistAlbumsViewModel

// The host file is ArtistAlbumsScreenHost.kt so its own singletons don't clash with the given ComposableSingletons$ArtistAlbumsScreenKt.
private val albumsIcons = `ComposableSingletons$ArtistAlbumsScreenKt`

/** An artist's saved albums; a tap opens the album, a long press its menu. */
@Suppress("UNCHECKED_CAST")
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArtistAlbumsScreen(
    navController: NavController,
    viewModel: ArtistAlbumsViewModel = hiltViewModel(),
) {
    // Without a player connection the screen composes nothing.
    val playerConnection = LocalPlayerConnection.current ?: return
    val menuState = LocalMenuState.current
    val isPlaying by playerConnection.isEffectivelyPlaying.collectAsStateWithLifecycle()
    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    // artist can be null before it loads, and the title then falls back to an empty string.
    val artist by viewModel.artist.collectAsStateWithLifecycle()
    val albums by viewModel.albums.collectAsStateWithLifecycle()

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(artist?.artist?.name.orEmpty(), maxLines = 1) },
                navigationIcon = {
                    IconButton(onClick = { navController.navigateUp() }, content = albumsIcons.`lambda$_263324921` as @Composable () -> Unit)
                },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.fillMaxSize(), contentPadding = padding) {
            // Rows are keyed by album id, so ids must be unique in the list. Every row gets the
            // same isPlaying value, and only isActive differs from row to row.
            items(albums, key = { it.id }) { album ->
                LibraryAlbumListItem(
                    menuState = menuState,
                    album = album,
                    isActive = album.id == mediaMetadata?.album?.id,
                    isPlaying = isPlaying,
                )
            }
        }
    }
}
