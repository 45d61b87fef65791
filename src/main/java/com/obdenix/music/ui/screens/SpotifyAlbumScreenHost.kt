/*
 * Shows a Spotify album as a page with a header (back button and title), the album cover, and a
 * numbered list of its tracks. It draws nothing when either the player connection or the shared
 * Spotify bridge is absent. A LaunchedEffect keyed on the album id runs loadSpotifyAlbum, which
 * fills in the name, art, track list and loading states it is handed. Each list row is drawn by
 * SpotifyAlbumTrackItem with those same states, the page's coroutine scope and the player
 * connection, so playback started from a row can update the shared searching flag and read the
 * page name. The progress bar shows while the album loads or while a track is being looked up.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaShapes
import com.obdenix.music.ui.theme.CicadaType
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem

// Host of SpotifyAlbumScreen's fragments; the file is named apart from the given `ComposableSingletons$SpotifyAlbumScreenKt`.
@Composable
fun SpotifyAlbumScreen(navController: NavController, albumId: String, albumName: String = "") {
    // Both this return and the one on the next line leave the page blank rather than failing.
    val playerConnection = LocalPlayerConnection.current ?: return
    val bridge = SpotifyBridge.shared ?: return
    // The scope belongs to this composition, so coroutines started from the rows are cancelled
    // when the page leaves.
    val scope = rememberCoroutineScope()
    // Collecting these flows as state makes the rows recompose when the current track or the
    // playing state changes.
    val mediaMetadata = playerConnection.mediaMetadata.collectAsState()
    val isPlaying = playerConnection.isEffectivelyPlaying.collectAsState()
    // The list starts empty and is handed as a MutableState to both the loader and every row.
    val tracks = remember { mutableStateOf(emptyList<SpotifyTrackItem>()) }
    // This flag is shared by all rows, and it keeps the progress bar up while a tapped track is
    // being looked up.
    val isSearchingYouTube = remember { mutableStateOf(false) }
    // The name from the route until the album gives one; it titles the queue too.
    val effectiveName = remember { mutableStateOf(albumName) }
    val albumArt = remember { mutableStateOf("") }
    // Loading starts as true so the progress bar is visible before the first load reports back.
    val isLoading = remember { mutableStateOf(true) }
    // Keying on albumId restarts the load when the id changes and cancels it when the page leaves
    // composition.
    LaunchedEffect(albumId) { loadSpotifyAlbum(bridge, albumId, effectiveName, albumArt, tracks, isLoading) }

    Column(Modifier.fillMaxSize()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { navController.navigateUp() }, content = `ComposableSingletons$SpotifyAlbumScreenKt`.`lambda$-721173901`)
            // "Album" is shown only while both the route name and the loaded name are blank.
            Text(effectiveName.value.ifBlank { "Album" }, style = CicadaType.ItemTitle, color = CicadaColors.TextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        if (isLoading.value || isSearchingYouTube.value) LinearProgressIndicator(Modifier.padding(horizontal = 16.dp))
        // The list is read once per composition, so the key and content lambdas all index the same
        // list.
        val list = tracks.value
        // weight(1f) gives the list the height left over after the header and the bar, which lets
        // it scroll inside the column.
        LazyColumn(Modifier.weight(1f)) {
            item {
                AsyncImage(
                    model = albumArt.value,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.padding(16.dp).fillMaxWidth().aspectRatio(1f).clip(CicadaShapes.Control).background(CicadaColors.SkeletonBase),
                )
            }
            // Keys join the position and the id, for example "0_abc" and "4_abc", so a track that
            // appears twice still gets a distinct key.
            items(list.size, key = { "${it}_${list[it].id}" }) {
                SpotifyAlbumTrackItem(it, list, bridge, scope, playerConnection, mediaMetadata, isPlaying, tracks, isSearchingYouTube, effectiveName)
            }
            // This item always follows the last track, including when the list is empty.
            item(content = `ComposableSingletons$SpotifyAlbumScreenKt`.`lambda$1646253092`)
        }
    }
}
