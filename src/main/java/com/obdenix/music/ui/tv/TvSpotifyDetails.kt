/*
 * Three Compose screens for TV show a Spotify album, playlist or artist and play its tracks. Each
 * screen reads the player connection from a composition local and, inside a LaunchedEffect keyed
 * by the id, loads data on Dispatchers.IO into remembered state, setting ready once the loads
 * return. Until ready is true the LazyColumn holds one loading item; after that it lays out a
 * header, a banner or hero, actions, info fields, a section head and one row per track. Play,
 * shuffle and row clicks all call playFromIndex on a TvSpotifyQueuePlayer with a list, a start
 * index and a queue name. Rows light up through SpotifyTrackResolver.isCurrent, compared against
 * the current media id.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.playback.SpotifyTrackResolver
import com.velrabex.spotifywrapper.SpotifyAlbum
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem
import com.velrabex.spotifywrapper.SyncedSpotifyArtist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Spotify detail screens for TV — album, playlist, artist. Each fetches tracks via
 * SpotifyBridge and plays via TvSpotifyQueuePlayer.
 */

// ── Spotify Album ─────────────────────────────────────────────────────────────

@Composable
fun TvSpotifyAlbumScreen(navController: NavController, albumId: String, albumName: String = "") {
    // With no player connection the screen returns at once and draws nothing, not even the loading
    // item.
    val playerConnection = LocalPlayerConnection.current ?: return
    val scope = rememberCoroutineScope()
    // The same bridge value is used by the load effect and as the key of the remembered player
    // below.
    val spotify = SpotifyBridge.shared
    val isPlaying by playerConnection.isEffectivelyPlaying.collectAsStateWithLifecycle()
    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()

    // All three values survive recomposition; ready alone decides between the loading item and the
    // full list.
    var album by remember { mutableStateOf<SpotifyAlbum?>(null) }
    var tracks by remember { mutableStateOf<List<SpotifyTrackItem>>(emptyList()) }
    var ready by remember { mutableStateOf(false) }

    // A new albumId cancels this effect and starts it again, but ready is not reset, so the old
    // album and tracks stay on screen until the new ones are assigned. With a null bridge, ready
    // never turns true and the loading item stays.
    LaunchedEffect(albumId) {
        if (spotify == null) return@LaunchedEffect
        // The album loads first and the tracks load after it, so each screen makes two IO calls in
        // a row; ready is set only when both have returned.
        album = withContext(Dispatchers.IO) { fetchSpotifyAlbum(spotify, albumId) }
        tracks = withContext(Dispatchers.IO) { fetchAlbumTracks(spotify, albumId) }
        ready = true
    }

    // The player is built again only when the bridge changes, and may receive a null bridge.
    val player = remember(spotify) { TvSpotifyQueuePlayer(playerConnection, spotify, scope) }
    val windowInsets = LocalPlayerAwareWindowInsets.current
    val bottomPadding = windowInsets.asPaddingValues().calculateBottomPadding()
    // The fetched name wins when it is not blank, then the argument, then a fixed label; for
    // example a blank fetched name with albumName "Blue" gives "Blue".
    val displayName = album?.name?.takeIf { it.isNotBlank() } ?: albumName.ifBlank { "ALBUM" }

    // The top padding clears TvHeaderHeight plus 8dp, and the bottom adds 32dp to the inset bottom
    // so the last row can scroll clear.
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(top = TvHeaderHeight + 8.dp, bottom = bottomPadding + 32.dp)) {
        // The return@LazyColumn stops the builder, so while loading the list has only the
        // placeholder item and no headers.
        if (!ready) {
            item(key = "sp_album_loading", content = ComposableSingletonsTvSpotifyDetails.objectDataLoadingFirst)
            return@LazyColumn
        }

        item(key = "sp_album_head") {
            TvDetailHead(headerLabel = "ALBUM OBJECT / SPOTIFY", title = displayName.uppercase(), onBack = { navController.navigateUp() })
        }
        item(key = "sp_album_banner") {
            val infoParts = buildList {
                // The artist part is added only when the list is non-empty; for artists A and B
                // with 12 tracks, infoParts is "A · B" and "12 TRACKS / SPOTIFY".
                album?.artists?.takeIf { it.isNotEmpty() }?.let { add(it.joinToString(" · ")) }
                add("${tracks.size} TRACKS / SPOTIFY")
            }
            TvDetailBanner(
                object_ = {
                    val color = tvColorFor("sp_$albumId")
                    val imageUrl = album?.imageUrl?.takeIf { it.isNotBlank() }
                    CassetteObject(
                        color = color,
                        artworkUrl = imageUrl,
                        yearLabel = album?.releaseDate ?: "",
                        trackCount = tracks.size,
                        title = displayName,
                        artistName = album?.artists?.joinToString(" · ") ?: "",
                    )
                },
                altText = displayName,
                infoParts = infoParts,
                source = "SPOTIFY",
            )
        }
        item(key = "sp_album_actions") {
            // Both lambdas read tracks when clicked, so they play whatever list is current at that
            // moment.
            val onPlay = { player.playFromIndex(tracks, 0, displayName) }
            // Shuffle plays a shuffled copy from index 0, so the first track is random, and it
            // tags the queue name with a suffix.
            val onShuffle = { player.playFromIndex(tracks.shuffled(), 0, "$displayName (SHUFFLED)") }
            TvDetailActions(actions = listOf("PLAY" to onPlay, "SHUFFLE" to onShuffle))
        }
        item(key = "sp_album_info") {
            // The runtime is the plain sum of every durationMs and is 0 for an empty list.
            val totalMs = tracks.sumOf { it.durationMs }
            val totalStr = fmtMs(totalMs)
            TvDetailInfo(fields = listOf("LABEL" to "SPOTIFY", "FORMAT" to "STEREO / LP", "TRACKS" to "${tracks.size}", "RUNTIME" to totalStr))
        }
        item(key = "sp_album_tracks_head") {
            TvSectionHead(title = "Tracklist", modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp), right = "${tracks.size} TRACKS / SPOTIFY")
        }
        // Keys come from track ids, so one id appearing twice would break the LazyColumn's
        // unique-key rule. The index comes from indexOf, which returns the first equal element.
        items(tracks, key = { "sp_album_track_${it.id}" }) { track ->
            val index = tracks.indexOf(track)
            // Lit while the player's item was resolved from this track.
            val isActive = SpotifyTrackResolver.isCurrent(mediaMetadata?.id, track)
            // For example index 0 gives "01" and index 9 gives "10"; from 99 on the number simply
            // grows to three digits, since padStart never cuts a value.
            val num = (index + 1).toString().padStart(2, '0')
            // The row click and the trailing button both start the same queue at this row's index.
            // Meta shows the artist alone, or the duration when there is no artist.
            TvTrackListItem(
                leader = num,
                elevation = 3.dp,
                object_ = { isVisible, sway, hSway, mask ->
                    val color = tvColorFor("sp_" + track.id)
                    TvFloppyObject(themeColor = color, imageUrl = track.imageUrl.takeIf { it.isNotBlank() }, isVisible = isVisible, sway = sway, headSway = hSway, mask = mask)
                },
                title = track.title,
                meta = if (track.artist.isNotEmpty()) track.artist else fmtMs(track.durationMs),
                badge = "SPOTIFY",
                isActive = isActive,
                trailing = {
                    TvInfoButton(
                        onClick = { player.playFromIndex(tracks, index, displayName) },
                        contentDescription = "Play ${track.title}",
                    )
                },
                onClick = { player.playFromIndex(tracks, index, displayName) },
            )
        }
    }
}

// ── Spotify Playlist ──────────────────────────────────────────────────────────

@Composable
fun TvSpotifyPlaylistScreen(navController: NavController, playlistId: String, playlistName: String = "") {
    val playerConnection = LocalPlayerConnection.current ?: return
    val scope = rememberCoroutineScope()
    val spotify = SpotifyBridge.shared
    val isPlaying by playerConnection.isEffectivelyPlaying.collectAsStateWithLifecycle()
    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()

    var tracks by remember { mutableStateOf<List<SpotifyTrackItem>>(emptyList()) }
    var ready by remember { mutableStateOf(false) }

    // Only playlistId restarts the load, and one IO call fills tracks; no playlist metadata is
    // fetched.
    LaunchedEffect(playlistId) {
        if (spotify == null) return@LaunchedEffect
        tracks = withContext(Dispatchers.IO) { loadPlaylistTracks(spotify, playlistId) }
        ready = true
    }

    // The player is recreated only when the bridge changes, so it keeps the first scope and
    // connection it was built with.
    val player = remember(spotify) { TvSpotifyQueuePlayer(playerConnection, spotify, scope) }
    val windowInsets = LocalPlayerAwareWindowInsets.current
    val bottomPadding = windowInsets.asPaddingValues().calculateBottomPadding()
    // The title depends only on the navigation argument, falling back to "PLAYLIST" when that is
    // blank.
    val displayName = playlistName.ifBlank { "PLAYLIST" }

    // Use first track's image as playlist cover
    val playlistImageUrl = tracks.firstOrNull()?.imageUrl?.takeIf { it.isNotBlank() }

    // The padding matches the album screen, so the header and the bottom inset are cleared the
    // same way.
    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(top = TvHeaderHeight + 8.dp, bottom = bottomPadding + 32.dp)) {
        // As on the album screen, nothing but the loading item is emitted until both ready and
        // tracks are set.
        if (!ready) {
            item(key = "sp_playlist_loading", content = ComposableSingletonsTvSpotifyDetails.objectDataLoadingSecond)
            return@LazyColumn
        }

        item(key = "sp_playlist_head") {
            TvDetailHead(headerLabel = "PLAYLIST OBJECT / SPOTIFY", title = displayName.uppercase(), onBack = { navController.navigateUp() })
        }
        item(key = "sp_playlist_banner") {
            // For example 3 tracks give "3 OBJECTS / " followed by fmtMs of their summed
            // durations.
            val infoParts = buildList {
                add("SPOTIFY SEQUENCE")
                val totalMs = tracks.sumOf { it.durationMs }
                add("${tracks.size} OBJECTS / ${fmtMs(totalMs)}")
            }
            // The cover uses the first track's image, so an empty list or a blank first image
            // gives a null artworkUrl.
            TvDetailBanner(
                object_ = {
                    FloppyObject(color = tvColorFor("sp_$playlistId"), artworkUrl = playlistImageUrl, objectCount = tracks.size, title = displayName)
                },
                altText = displayName,
                infoParts = infoParts,
                source = "SPOTIFY",
            )
        }
        item(key = "sp_playlist_actions") {
            val onPlay = { player.playFromIndex(tracks, 0, displayName) }
            val onShuffle = { player.playFromIndex(tracks.shuffled(), 0, "$displayName (SHUFFLED)") }
            TvDetailActions(actions = listOf("PLAY" to onPlay, "SHUFFLE" to onShuffle))
        }
        item(key = "sp_playlist_info") {
            val totalMs = tracks.sumOf { it.durationMs }
            // Only SECTORS and RUNTIME come from the loaded tracks; the other fields are fixed
            // text.
            TvDetailInfo(fields = listOf("SOURCE" to "SPOTIFY", "SECTORS" to "${tracks.size} USED", "CAPACITY" to "1.44 MB", "RUNTIME" to fmtMs(totalMs)))
        }
        item(key = "sp_playlist_tracks_head") {
            TvSectionHead(title = "Recording Tracks", modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp), right = "SPOTIFY")
        }
        // As on the album screen, a repeated track id would repeat a key, and indexOf picks the
        // first equal track.
        items(tracks, key = { "sp_playlist_track_${it.id}" }) { track ->
            val index = tracks.indexOf(track)
            // Lit while the player's item was resolved from this track.
            val isActive = SpotifyTrackResolver.isCurrent(mediaMetadata?.id, track)
            // This is the same two-digit, one-based numbering as the album rows.
            val num = (index + 1).toString().padStart(2, '0')
            // Unlike the album rows, meta joins artist and duration with " · " and falls back to
            // the duration alone.
            TvTrackListItem(
                leader = num,
                elevation = 3.dp,
                object_ = { isVisible, sway, hSway, mask ->
                    TvFloppyObject(themeColor = tvColorFor("sp_" + track.id), imageUrl = track.imageUrl.takeIf { it.isNotBlank() }, isVisible = isVisible, sway = sway, headSway = hSway, mask = mask)
                },
                title = track.title,
                meta = if (track.artist.isNotEmpty()) "${track.artist} · ${fmtMs(track.durationMs)}" else fmtMs(track.durationMs),
                badge = "SPOTIFY",
                isActive = isActive,
                trailing = {
                    TvInfoButton(
                        onClick = { player.playFromIndex(tracks, index, displayName) },
                        contentDescription = "Play ${track.title}",
                    )
                },
                onClick = { player.playFromIndex(tracks, index, displayName) },
            )
        }
    }
}

// ── Spotify Artist ────────────────────────────────────────────────────────────

@Composable
fun TvSpotifyArtistScreen(navController: NavController, artistId: String, artistName: String = "") {
    val playerConnection = LocalPlayerConnection.current ?: return
    val scope = rememberCoroutineScope()
    val spotify = SpotifyBridge.shared
    val isPlaying by playerConnection.isEffectivelyPlaying.collectAsStateWithLifecycle()
    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()

    var artist by remember { mutableStateOf<SyncedSpotifyArtist?>(null) }
    var tracks by remember { mutableStateOf<List<SpotifyTrackItem>>(emptyList()) }
    var ready by remember { mutableStateOf(false) }

    // As with the other screens, a null bridge leaves ready false, and a new artistId keeps the
    // old data visible until it is replaced.
    LaunchedEffect(artistId) {
        if (spotify == null) return@LaunchedEffect
        // The artist details load first, then the top tracks, both on IO and in sequence.
        artist = withContext(Dispatchers.IO) { fetchSpotifyArtist(spotify, artistId) }
        tracks = withContext(Dispatchers.IO) { fetchArtistTopTracks(spotify, artistId) }
        ready = true
    }

    val player = remember(spotify) { TvSpotifyQueuePlayer(playerConnection, spotify, scope) }
    val windowInsets = LocalPlayerAwareWindowInsets.current
    val bottomPadding = windowInsets.asPaddingValues().calculateBottomPadding()
    // The same fallback order as the album applies: the fetched name, then the argument, then
    // "ARTIST".
    val displayName = artist?.name?.takeIf { it.isNotBlank() } ?: artistName.ifBlank { "ARTIST" }
    // A blank URL is turned into null here, so the hero check below only skips the image.
    val artistImageUrl = artist?.imageUrl?.takeIf { it.isNotBlank() }

    LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(top = TvHeaderHeight + 8.dp, bottom = bottomPadding + 32.dp)) {
        if (!ready) {
            item(key = "sp_artist_loading", content = ComposableSingletonsTvSpotifyDetails.dossierLoading)
            return@LazyColumn
        }

        item(key = "sp_artist_head") {
            TvDetailHead(headerLabel = "ARTIST DOSSIER / SPOTIFY", title = displayName.uppercase(), onBack = { navController.navigateUp() })
        }
        item(key = "sp_artist_hero") {
            // The shadow comes before clip in the chain, so the clip does not cut it; clip, border
            // and background then share the TvShapes.r8 outline.
            Box(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(230.dp).hardShadow(offset = 5.dp, radius = TvShapes.r8).clip(TvShapes.r8).border(1.dp, TvColors.cardBorder, TvShapes.r8).background(TvColors.cardBg),
                contentAlignment = Alignment.TopStart,
            ) {
                // Without an image, the gradient and text sit directly on cardBg.
                if (!artistImageUrl.isNullOrBlank()) {
                    AsyncImage(model = artistImageUrl, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                }
                // Declared after the image, this layer draws over it and darkens from 10% to 95%
                // bg alpha top to bottom, behind the bottom-aligned text.
                Box(Modifier.fillMaxSize().background(brush = Brush.verticalGradient(listOf(TvColors.bg.copy(alpha = 0.10f), TvColors.bg.copy(alpha = 0.45f), TvColors.bg.copy(alpha = 0.95f)))))
                // The column is aligned to the bottom start of the hero, with 15dp padding.
                Column(modifier = Modifier.align(Alignment.BottomStart).padding(15.dp), verticalArrangement = Arrangement.Bottom, horizontalAlignment = Alignment.Start) {
                    TvText(text = displayName, type = TvType.artistHero, color = TvColors.text, maxLines = 2, overflow = TextOverflow.Ellipsis)
                    Spacer(modifier = Modifier.height(8.dp))
                    // The count shown here is the number of loaded top tracks, not the artist's
                    // full catalogue.
                    TvText(text = "SPOTIFY ARTIST / ${tracks.size} TOP OBJECTS", type = TvType.monoXs, color = TvColors.muted, Modifier, true)
                }
            }
        }
        item(key = "sp_artist_actions") {
            // The actions are the same as the other screens, though the play label here reads
            // "PLAY ALL".
            val onPlay = { player.playFromIndex(tracks, 0, displayName) }
            val onShuffle = { player.playFromIndex(tracks.shuffled(), 0, "$displayName (SHUFFLED)") }
            TvDetailActions(actions = listOf("PLAY ALL" to onPlay, "SHUFFLE" to onShuffle))
        }
        item(key = "sp_artist_info") {
            // GENRE is a fixed dash, and FILE shows the artistId argument uppercased.
            TvDetailInfo(fields = listOf("SOURCE" to "SPOTIFY", "GENRE" to "—", "TRACKS" to "${tracks.size}", "FILE" to artistId.uppercase()))
        }
        item(key = "sp_artist_tracks_head") {
            TvSectionHead(title = "Top Tracks", modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp), right = "${tracks.size} OBJECTS / SPOTIFY")
        }
        // Keys use a separate prefix from the other screens, and ids must be unique within this
        // list.
        items(tracks, key = { "sp_artist_track_${it.id}" }) { track ->
            val index = tracks.indexOf(track)
            // Lit while the player's item was resolved from this track.
            val isActive = SpotifyTrackResolver.isCurrent(mediaMetadata?.id, track)
            // This is one-based, two-digit numbering, the same as the other track lists.
            val num = (index + 1).toString().padStart(2, '0')
            // Clicking the row or the trailing button queues the top tracks from this index under
            // the artist's display name.
            TvTrackListItem(
                leader = num,
                elevation = 3.dp,
                object_ = { isVisible, sway, hSway, mask ->
                    TvFloppyObject(themeColor = tvColorFor("sp_" + track.id), imageUrl = track.imageUrl.takeIf { it.isNotBlank() }, isVisible = isVisible, sway = sway, headSway = hSway, mask = mask)
                },
                title = track.title,
                meta = if (track.artist.isNotEmpty()) "${track.artist} · ${fmtMs(track.durationMs)}" else fmtMs(track.durationMs),
                badge = "SPOTIFY",
                isActive = isActive,
                trailing = {
                    TvInfoButton(
                        onClick = { player.playFromIndex(tracks, index, displayName) },
                        contentDescription = "Play ${track.title}",
                    )
                },
                onClick = { player.playFromIndex(tracks, index, displayName) },
            )
        }
    }
}
