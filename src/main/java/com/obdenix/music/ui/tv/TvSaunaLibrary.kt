/*
 * Builds a TV library screen that merges the local library from LibraryMixViewModel with the
 * Spotify library flows of SpotifyBridge.shared into one list of TvShelfItem per kind: songs,
 * albums, playlists and artists. Each list is rebuilt in a remember block whenever either source
 * or the saveable source filter changes. The saveable tab index then picks which list the
 * LazyColumn shows. Every item carries its own click action: local songs play through
 * playerConnection, Spotify songs play through TvSpotifyQueuePlayer, and the other kinds navigate
 * to a route.
 */
package com.obdenix.music.ui.tv

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.ui.theme.SaunaSans
import com.obdenix.music.ui.theme.SaunaSerif
import com.obdenix.music.viewmodels.LibraryMixViewModel
import com.velrabex.spotifywrapper.SpotifyBridge

/**
 * Chip labels in display order; "SPOTIFY" and "YOUTUBE MUSIC" must match the source strings given
 * to TvShelfItem below, because filterSource compares them for equality.
 */
private val SaunaSourceFilters = listOf("ALL", "SPOTIFY", "YOUTUBE MUSIC")

@Composable
fun TvSaunaLibraryScreen(
    viewModel: LibraryMixViewModel = hiltViewModel(),
) {
    val navController = LocalNavController.current
    // Without a player connection the screen returns early and composes nothing.
    val playerConnection = LocalPlayerConnection.current ?: return
    val scope = rememberCoroutineScope()

    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val likedSongs by viewModel.songs.collectAsStateWithLifecycle()
    val albums by viewModel.albums.collectAsStateWithLifecycle()
    val localPlaylists by viewModel.playlists.collectAsStateWithLifecycle()
    val artists by viewModel.artists.collectAsStateWithLifecycle()

    val bridge = SpotifyBridge.shared
    // Keyed on Unit, so syncLibrary runs once each time the screen enters composition, and is
    // skipped when no bridge exists.
    LaunchedEffect(Unit) { bridge?.syncLibrary() }
    // With no bridge, each Spotify list falls back to a one-shot empty flow, so the merged lists
    // hold local items only.
    val spTracks by (bridge?.likedTracks ?: kotlinx.coroutines.flow.flowOf(emptyList()))
        .collectAsStateWithLifecycle(initialValue = emptyList())
    val spAlbums by (bridge?.userAlbums ?: kotlinx.coroutines.flow.flowOf(emptyList()))
        .collectAsStateWithLifecycle(initialValue = emptyList())
    val spPlaylists by (bridge?.userPlaylists ?: kotlinx.coroutines.flow.flowOf(emptyList()))
        .collectAsStateWithLifecycle(initialValue = emptyList())
    val spArtists by (bridge?.userArtists ?: kotlinx.coroutines.flow.flowOf(emptyList()))
        .collectAsStateWithLifecycle(initialValue = emptyList())

    var tab by rememberSaveable { mutableIntStateOf(0) } // 0 Songs 1 Albums 2 Playlists 3 Artists
    var sourceFilter by rememberSaveable { mutableStateOf("ALL") }
    // Created once and shared by every Spotify track's click action.
    val queuePlayer = remember { TvSpotifyQueuePlayer(playerConnection, bridge, scope) }

    // i is the index within likedSongs or spTracks before filtering, so a filtered view still
    // starts the full, unfiltered queue at the right track.
    val songs = remember(likedSongs, spTracks, sourceFilter) {
        (likedSongs.mapIndexed { i, s ->
            TvShelfItem(s.song.id, s.song.title, s.artists.joinToString(" · ") { it.name },
                s.song.thumbnailUrl, "YOUTUBE MUSIC", TvObjKind.SONG,
                meta = tvFmtSec(s.song.duration)) {
                // mediaMetadata is a delegated State read when the click happens, so tapping the
                // song already loaded toggles play and pause instead of restarting the queue.
                if (s.song.id == mediaMetadata?.id) playerConnection.togglePlayPause()
                else playerConnection.playQueue(
                    ListQueue(title = "All Songs", items = likedSongs.map { it.toMediaItem() }, startIndex = i))
            }
        } + spTracks.mapIndexed { i, t ->
            TvShelfItem("sp_${t.id}", t.title, t.artist,
                t.imageUrl.takeIf { it.isNotBlank() }, "SPOTIFY", TvObjKind.SONG,
                meta = tvFmtSec((t.durationMs / 1000L).toInt())) {
                queuePlayer.playFromIndex(spTracks, i, "Liked Songs")
            }
        }).filterSource(sourceFilter)
    }
    val albumTiles = remember(albums, spAlbums, sourceFilter) {
        (albums.map { a ->
            TvShelfItem(a.id, a.album.title, a.artists.joinToString(" · ") { it.name },
                a.album.thumbnailUrl, "YOUTUBE MUSIC", TvObjKind.ALBUM,
                meta = a.album.year?.toString().orEmpty()) {
                navController.navigate("album/${a.id}")
            }
        } + spAlbums.map { a ->
            TvShelfItem("sp_${a.spotifyId}", a.name, a.artist,
                a.imageUrl.takeIf { it.isNotBlank() }, "SPOTIFY", TvObjKind.ALBUM,
                meta = a.trackCount.toString()) {
                // Uri.encode keeps names with reserved characters from breaking the route query,
                // e.g. "Rock & Roll" becomes "Rock%20%26%20Roll".
                navController.navigate("spotify_album/${a.spotifyId}?name=${Uri.encode(a.name)}")
            }
        }).filterSource(sourceFilter)
    }
    val playlistTiles = remember(localPlaylists, spPlaylists, sourceFilter) {
        (localPlaylists.map { p ->
            TvShelfItem(p.id, p.playlist.name, "${p.songCount} OBJECTS",
                p.playlist.thumbnailUrl, "YOUTUBE MUSIC", TvObjKind.PLAYLIST,
                meta = p.songCount.toString()) {
                // A playlist that is not editable, has no local songs and has a browseId opens the
                // online view; every other playlist opens the local one.
                if (!p.playlist.isEditable && p.songCount == 0 && p.playlist.browseId != null) {
                    navController.navigate("online_playlist/${p.playlist.browseId}")
                } else {
                    navController.navigate("local_playlist/${p.id}")
                }
            }
        } + spPlaylists.map { p ->
            TvShelfItem("sp_${p.spotifyId}", p.name,
                p.trackCount.takeIf { it > 0 }?.let { "$it SONGS" } ?: "PLAYLIST",
                p.imageUrl.takeIf { it.isNotBlank() }, "SPOTIFY", TvObjKind.PLAYLIST,
                meta = p.trackCount.toString()) {
                navController.navigate("spotify_playlist/${p.spotifyId}?name=${Uri.encode(p.name)}")
            }
        }).filterSource(sourceFilter)
    }
    val artistTiles = remember(artists, spArtists, sourceFilter) {
        (artists.map { a ->
            TvShelfItem(a.id, a.artist.name, "DOSSIER FILE",
                a.artist.thumbnailUrl, "YOUTUBE MUSIC", TvObjKind.ARTIST) {
                navController.navigate("artist/${a.id}")
            }
        } + spArtists.map { a ->
            TvShelfItem("sp_${a.spotifyId}", a.name, "DOSSIER FILE",
                a.imageUrl.takeIf { it.isNotBlank() }, "SPOTIFY", TvObjKind.ARTIST) {
                navController.navigate("spotify_artist/${a.spotifyId}?name=${Uri.encode(a.name)}")
            }
        }).filterSource(sourceFilter)
    }

    // Only the bottom of these insets is used, added to 180.dp below the list content.
    val whiteInsets = LocalPlayerAwareWindowInsets.current.asPaddingValues()

    Column(Modifier.fillMaxSize()) {
        // Title sits below the header clearance.
        Column(Modifier.padding(start = 16.dp, top = TvHeaderClearance, end = 16.dp)) {
            Text("Your library", color = saunaInk, fontSize = 32.sp, fontFamily = SaunaSerif,
                lineHeight = 32.sp)
        }

        // Source filters above the library type tabs.
        Spacer(Modifier.height(14.dp))
        Row(
            Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Tapping a chip only swaps sourceFilter; the four remember blocks keyed on it then
            // rebuild their lists.
            SaunaSourceFilters.forEach { filter ->
                val on = sourceFilter == filter
                Box(
                    Modifier
                        .clip(RoundedCornerShape(99))
                        .then(
                            if (on) Modifier.background(saunaInk.copy(alpha = 0.92f))
                            else Modifier
                                .background(Color.White.copy(alpha = 0.07f))
                                .border(1.dp, Color.White.copy(alpha = 0.10f), RoundedCornerShape(99))
                        )
                        .tvClickable({ sourceFilter = filter })
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                ) {
                    Text(filter, color = if (on) Color(0xFF0A0A10) else saunaInk.copy(alpha = 0.65f),
                        fontSize = 8.5.sp, fontWeight = if (on) FontWeight.SemiBold else FontWeight.Medium,
                        fontFamily = SaunaSans, letterSpacing = 0.7.sp)
                }
            }
        }

        // Library type tabs — inset equal to the source filter row above.
        Spacer(Modifier.height(12.dp))
        Row(
            Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The index of each label is the tab value that the when block below maps to a list.
            listOf("Songs", "Albums", "Playlists", "Artists").forEachIndexed { i, label ->
                val on = tab == i
                Box(Modifier.clip(RoundedCornerShape(14.dp))
                    .then(if (on) Modifier.background(Color.White.copy(alpha = 0.12f))
                        .border(1.dp, Color.White.copy(alpha = 0.18f), RoundedCornerShape(14.dp))
                    else Modifier)
                    .tvClickable({ tab = i })
                    .padding(horizontal = 12.dp, vertical = 9.dp)
                ) {
                    Text(label, color = if (on) saunaInk else saunaInk.copy(alpha = 0.45f),
                        fontSize = 11.sp, fontWeight = if (on) FontWeight.SemiBold else FontWeight.Medium,
                        fontFamily = SaunaSans)
                }
            }
        }
        Spacer(Modifier.height(10.dp))

        LazyColumn(Modifier.weight(1f).fillMaxWidth(),
            contentPadding = PaddingValues(bottom = whiteInsets.calculateBottomPadding() + 180.dp)) {
            // Any tab value other than 0, 1 or 2 falls to the artists branch.
            when (tab) {
                0 -> {
                    // An empty song list gets one extra item built from lambda2039899648;
                    // itemsIndexed then adds nothing.
                    if (songs.isEmpty()) item(content = lambda2039899648)
                    // The key is prefixed so song keys stay distinct from any other key in this
                    // list.
                    itemsIndexed(songs, key = { _, x -> "sauna_lib_song_${x.id}" }) { i, x ->
                        val active = x.id == mediaMetadata?.id
                        SaunaSearchRow(i, x.title, x.subtitle, x.thumbnail, x.source, active,
                            { x.onClick() }, Modifier.padding(horizontal = 16.dp))
                    }
                }
                1 -> {
                    // Albums are laid out two per row, and a row's key joins its ids, e.g. five
                    // albums give rows of 2, 2 and 1, the first keyed "a1|a2".
                    items(albumTiles.chunked(2), key = { r -> r.joinToString("|") { it.id } }) { r -> SaunaLibraryRow(r) }
                    // Order relative to items does not matter here, since the extra item is added
                    // only when there are no rows.
                    if (albumTiles.isEmpty()) item(content = lambda344886519)
                }
                2 -> {
                    // Same two-per-row layout and joined-id keys as albums.
                    items(playlistTiles.chunked(2), key = { r -> r.joinToString("|") { it.id } }) { r -> SaunaLibraryRow(r) }
                    if (playlistTiles.isEmpty()) item(content = lambda1563166136)
                }
                else -> {
                    if (artistTiles.isEmpty()) {
                        item(content = lambda1696683991)
                    } else {
                        // 4 columns per row.
                        items(
                            artistTiles.chunked(4),
                            key = { r -> r.joinToString("|") { it.id } },
                        ) { row -> SaunaLibraryRow(row) }
                    }
                }
            }
        }
    }
}

/**
 * Shows a centred, letter-spaced "NOTHING HERE" line with 40.dp of vertical padding, drawn in the
 * faint text colour.
 */
@Composable
internal fun SaunaLibraryEmpty() {
    Text(
        text = "NOTHING HERE",
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 40.dp),
        color = saunaFaint,
        fontSize = 9.sp,
        fontFamily = SaunaSans,
        letterSpacing = 1.8.sp,
        textAlign = TextAlign.Center,
    )
}

/**
 * "ALL" returns the receiver list itself; any other value keeps only items whose source string
 * equals it, so an unknown filter yields an empty list.
 */
private fun List<TvShelfItem>.filterSource(filter: String): List<TvShelfItem> =
    if (filter == "ALL") this else filter { it.source == filter }
