/*
 * Builds a TV library screen that merges the user's YouTube Music library, from
 * LibraryMixViewModel, with a Spotify library streamed from SpotifyBridge into one grid of cards.
 * Each of the four tabs (songs, albums, playlists, artists) has its own card list, rebuilt
 * whenever its two source lists or the source chip change. The selected tab, a lowercase text
 * filter and the source chip then narrow that list. Clicking a card either starts playback through
 * the player connection or navigates to a detail route. The private grid helper lays the filtered
 * cards out two per row inside the LazyColumn.
 */
package com.obdenix.music.ui.tv

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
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
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.viewmodels.LibraryMixViewModel
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem
import com.velrabex.spotifywrapper.SyncedPlaylist
import com.velrabex.spotifywrapper.SyncedSpotifyAlbum
import com.velrabex.spotifywrapper.SyncedSpotifyArtist

/**
 * Renders nothing when there is no player connection. The tab, search text and source are saved
 * with rememberSaveable, so they survive configuration changes. Card click handlers are built
 * inside the remember blocks and capture their list indexes there, so a filtered view still plays
 * from the right position in the full list.
 */
@Composable
fun TvLibraryScreen(viewModel: LibraryMixViewModel = hiltViewModel()) {
    val navController = LocalNavController.current
    val playerConnection = LocalPlayerConnection.current ?: return
    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val scope = rememberCoroutineScope()

    // Obdenix YouTube-linked library
    val ytSongs by viewModel.songs.collectAsStateWithLifecycle()
    val ytAlbums by viewModel.albums.collectAsStateWithLifecycle()
    val ytPlaylists by viewModel.playlists.collectAsStateWithLifecycle()
    val ytArtists by viewModel.artists.collectAsStateWithLifecycle()

    // Spotify library
    val sp      = SpotifyBridge.shared
    // Asks the bridge to sync once when the screen enters composition; if SpotifyBridge.shared is
    // null this does nothing.
    LaunchedEffect(Unit) { sp?.syncLibrary() }
    // With no bridge, each Spotify flow falls back to a single empty list, so the Spotify sections
    // stay empty instead of failing.
    val spSongs  by (sp?.likedTracks   ?: kotlinx.coroutines.flow.flowOf(emptyList<SpotifyTrackItem>()))
        .collectAsStateWithLifecycle(initialValue = emptyList())
    val spAlbums by (sp?.userAlbums    ?: kotlinx.coroutines.flow.flowOf(emptyList<SyncedSpotifyAlbum>()))
        .collectAsStateWithLifecycle(initialValue = emptyList())
    val spPlists by (sp?.userPlaylists ?: kotlinx.coroutines.flow.flowOf(emptyList<SyncedPlaylist>()))
        .collectAsStateWithLifecycle(initialValue = emptyList())
    val spArtists by (sp?.userArtists  ?: kotlinx.coroutines.flow.flowOf(emptyList<SyncedSpotifyArtist>()))
        .collectAsStateWithLifecycle(initialValue = emptyList())

    // Tab index 0 to 3 follows the order of TABS and of the counts array; any other value is shown
    // as the artists tab.
    var tab    by rememberSaveable { mutableIntStateOf(0) }
    var search by rememberSaveable { mutableStateOf("") }
    var source by rememberSaveable { mutableStateOf("ALL") }

    val TABS = listOf("SONGS", "ALBUMS", "PLAYLISTS", "ARTISTS")
    // A source value other than the three strings checked here hides both libraries and leaves
    // every tab empty.
    val showSp = source == "ALL" || source == "SPOTIFY"
    val showYt = source == "ALL" || source == "YOUTUBE MUSIC"

    // Spotify queue player
    val spPlayer = remember { TvSpotifyQueuePlayer(playerConnection, sp, scope) }

    // Cards: YouTube Music library first, then Spotify
    val songCards = remember(ytSongs, spSongs, source) {
        buildList {
            // The YouTube Music cards are added before the Spotify ones, so they come first in
            // each tab.
            if (showYt)  ytSongs.forEachIndexed { i, s ->
                add(TvLibraryCard(
                    id = s.song.id, title = s.song.title,
                    subtitle = s.artists.joinToString(" · ") { it.name },
                    thumbnail = s.song.thumbnailUrl, source = "YOUTUBE MUSIC",
                    kind = TvObjKind.SONG, meta = tvFmtSec(s.song.duration),
                ) {
                    // Tapping the song that is already loaded toggles play/pause. Tapping any
                    // other song queues every YouTube Music song starting at its index i, so
                    // tapping the third song gives startIndex 2.
                    if (s.song.id == mediaMetadata?.id) playerConnection.togglePlayPause()
                    else playerConnection.playQueue(ListQueue(title = "All Songs",
                        items = ytSongs.map { it.toMediaItem() }, startIndex = i))
                })
            }
            // Spotify ids get an "sp_" prefix so they cannot collide with YouTube Music ids, which
            // also feed tvColorFor and the card keys. The duration is converted from milliseconds
            // to seconds, so 215400 ms becomes 215.
            if (showSp) spSongs.forEachIndexed { i, t ->
                add(TvLibraryCard(
                    id = "sp_${t.id}", title = t.title, subtitle = t.artist,
                    thumbnail = t.imageUrl?.ifBlank { null }, source = "SPOTIFY",
                    kind = TvObjKind.SONG, meta = tvFmtSec((t.durationMs / 1000L).toInt()),
                ) { spPlayer.playFromIndex(spSongs, i, "Liked Songs") })
            }
        }
    }

    val albumCards = remember(ytAlbums, spAlbums, source) {
        buildList {
            if (showYt)  ytAlbums.forEach { a ->
                add(TvLibraryCard(
                    id = a.id, title = a.album.title,
                    subtitle = "${a.artists.joinToString(" · ") { it.name }} / ${a.album.year ?: "—"}",
                    thumbnail = a.album.thumbnailUrl, source = "YOUTUBE MUSIC",
                    kind = TvObjKind.ALBUM, meta = a.album.year?.toString() ?: "",
                ) { navController.navigate("album/${a.id}") })
            }
            // Uri.encode keeps names containing characters such as "&" or "?" from breaking the
            // route's query string.
            if (showSp) spAlbums.forEach { a ->
                val spId = a.spotifyId
                add(TvLibraryCard(
                    id = "sp_$spId", title = a.name, subtitle = a.artist,
                    thumbnail = a.imageUrl?.ifBlank { null }, source = "SPOTIFY",
                    kind = TvObjKind.ALBUM, meta = a.trackCount.toString(),
                ) { navController.navigate("spotify_album/${spId}?name=${Uri.encode(a.name)}") })
            }
        }
    }

    val playlistCards = remember(ytPlaylists, spPlists, source) {
        buildList {
            if (showYt)  ytPlaylists.forEach { p ->
                add(TvLibraryCard(
                    id = p.id, title = p.playlist.name, subtitle = "${p.songCount} OBJECTS",
                    thumbnail = p.playlist.thumbnailUrl, source = "YOUTUBE MUSIC",
                    kind = TvObjKind.PLAYLIST, meta = p.songCount.toString(),
                ) {
                    // A non-editable playlist with no local songs but with a browseId opens the
                    // online playlist route; every other playlist opens the local one.
                    if (!p.playlist.isEditable && p.songCount == 0 && p.playlist.browseId != null)
                        navController.navigate("online_playlist/${p.playlist.browseId}")
                    else navController.navigate("local_playlist/${p.id}")
                })
            }
            if (showSp) spPlists.forEach { p ->
                val spId  = p.spotifyId
                // trackCount may be null. A null or non-positive count shows "PLAYLIST" as the
                // subtitle, while 12 shows "12 SONGS". The meta field then holds "null", which the
                // floppy visual reads as 0.
                val count = p.trackCount
                add(TvLibraryCard(
                    id = "sp_$spId", title = p.name,
                    subtitle = count?.takeIf { it > 0 }?.let { "$it SONGS" } ?: "PLAYLIST",
                    thumbnail = p.imageUrl?.ifBlank { null }, source = "SPOTIFY",
                    kind = TvObjKind.PLAYLIST, meta = p.trackCount.toString(),
                ) { navController.navigate("spotify_playlist/${spId}?name=${Uri.encode(p.name)}") })
            }
        }
    }

    val artistCards = remember(ytArtists, spArtists, source) {
        buildList {
            if (showYt)  ytArtists.forEach { a ->
                add(TvLibraryCard(
                    id = a.id, title = a.artist.name, subtitle = "DOSSIER FILE",
                    thumbnail = a.artist.thumbnailUrl, source = "YOUTUBE MUSIC",
                    kind = TvObjKind.ARTIST,
                ) { navController.navigate("artist/${a.id}") })
            }
            if (showSp) spArtists.forEach { a ->
                val spId = a.spotifyId
                add(TvLibraryCard(
                    id = "sp_$spId", title = a.name, subtitle = "DOSSIER FILE",
                    thumbnail = a.imageUrl?.ifBlank { null }, source = "SPOTIFY",
                    kind = TvObjKind.ARTIST,
                ) { navController.navigate("spotify_artist/${spId}?name=${Uri.encode(a.name)}") })
            }
        }
    }

    // The counts are taken before the search filter, so the stats row shows totals for the current
    // source, not the matches.
    val counts = remember(songCards, albumCards, playlistCards, artistCards) {
        intArrayOf(songCards.size, albumCards.size, playlistCards.size, artistCards.size)
    }
    val current = when (tab) { 0 -> songCards; 1 -> albumCards; 2 -> playlistCards; else -> artistCards }
    // Matching is case-insensitive on the title or the subtitle. The query "beat" matches a title
    // such as "The Beatles Live" or an artist subtitle that contains it.
    val q = search.lowercase()
    val filtered = if (search.isBlank()) current
        else current.filter { it.title.lowercase().contains(q) || it.subtitle.lowercase().contains(q) }

    val insets = LocalPlayerAwareWindowInsets.current.asPaddingValues()
    val chrome = LocalTvChromeState.current

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = TvHeaderClearance, bottom = insets.calculateBottomPadding() + 32.dp),
    ) {
        item(key = "lib_header") {
            // The header's action sets settingsOpen on the shared TV chrome state; this screen
            // does not open the settings itself.
            TvHeader({ chrome.settingsOpen = true }, Modifier.padding(bottom = 18.dp))
        }
        item(key = "lib_title", content = `ComposableSingletons$TvLibraryKt`.`lambda$-1993893202`)
        item(key = "lib_stats") {
            Spacer(Modifier.height(20.dp))
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                // padStart gives at least two digits, so 7 shows as "07" while 123 stays "123".
                TvStat(counts[0].toString().padStart(2, '0'), "VINYL",   Modifier.weight(1f))
                Spacer(Modifier.width(7.dp))
                TvStat(counts[1].toString().padStart(2, '0'), "TAPES",   Modifier.weight(1f))
                Spacer(Modifier.width(7.dp))
                TvStat(counts[2].toString().padStart(2, '0'), "DISKS",   Modifier.weight(1f))
                Spacer(Modifier.width(7.dp))
                TvStat(counts[3].toString().padStart(2, '0'), "FILES",   Modifier.weight(1f))
            }
        }
        item(key = "lib_tabs") {
            Spacer(Modifier.height(18.dp))
            TvTabs(TABS, tab, { tab = it }, Modifier.padding(horizontal = 16.dp))
        }
        item(key = "lib_search") {
            Spacer(Modifier.height(14.dp))
            // Filtering already follows every change to search, so the submit callback is left
            // empty.
            TvSearchBar(search, { search = it }, {},
                Modifier.padding(horizontal = 16.dp),
                "Filter ${TABS[tab].lowercase()}...")
        }
        item(key = "lib_source") {
            Spacer(Modifier.height(10.dp))
            Row(Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // The chip whose label equals the current source is drawn as selected, and tapping
                // a chip sets source, which rebuilds all four card lists.
                TvSearchSources.forEach { s -> TvChip(s, source == s, { source = s }); Spacer(Modifier.width(6.dp)) }
            }
        }

        // The empty message depends on the search text: a blank search means the library itself is
        // empty, otherwise nothing matched.
        if (filtered.isEmpty()) {
            item(key = "lib_empty") {
                TvEmpty("EMPTY",
                    if (search.isBlank()) "NO OBJECTS\nMOUNTED" else "NO MATCHES\nIN ARCHIVE",
                    Modifier.padding(top = 40.dp))
            }
        } else {
            item(key = "lib_head") {
                TvSectionHead(
                    title = when(tab) { 0 -> "All Songs"; 1 -> "All Albums"; 2 -> "All Playlists"; else -> "All Dossiers" },
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
                    right = "${filtered.size} OBJECTS / SPOTIFY + YOUTUBE MUSIC")
            }

            // The grid indexes into filtered, so i + 1 on a vinyl is the card's position in the
            // filtered view, not in the full library.
            tvLibraryGridRows(filtered.size) { i ->
                val item = filtered[i]
                TvGridCard(
                    objectVisual = {
                        when (item.kind) {
                            TvObjKind.SONG -> VinylObject(
                                color = tvColorFor(item.id), artworkUrl = item.thumbnail,
                                index = i + 1, durationLabel = item.meta)
                            TvObjKind.ALBUM -> CassetteObject(
                                color = tvColorFor(item.id), artworkUrl = item.thumbnail,
                                yearLabel = item.meta, title = item.title, artistName = item.subtitle)
                            TvObjKind.PLAYLIST -> FloppyObject(
                                color = tvColorFor(item.id), artworkUrl = item.thumbnail,
                                objectCount = item.meta.toIntOrNull() ?: 0, title = item.title)
                            TvObjKind.ARTIST -> DossierObject(
                                color = tvColorFor(item.id), artworkUrl = item.thumbnail,
                                name = item.title, fileId = item.id)
                        }
                    },
                    kindLabel = when(item.kind) {
                        TvObjKind.SONG -> "SONG"; TvObjKind.ALBUM -> "ALBUM"
                        TvObjKind.PLAYLIST -> "PLAYLIST"; TvObjKind.ARTIST -> "DOSSIER"
                    },
                    title = item.title, subtitle = item.subtitle,
                    onClick = { item.onClick() }, source = item.source)
            }
        }
    }
}

// Two cards per row; an odd count fills the last row with a spacer.
private fun androidx.compose.foundation.lazy.LazyListScope.tvLibraryGridRows(
    count: Int, card: @Composable (Int) -> Unit,
) {
    // Rounds up to whole rows: 5 cards give 3 rows, and the third row holds card 4 on the left
    // with a spacer on the right. A count of 0 gives no rows, although the caller shows an empty
    // message before reaching this point.
    val rows = (count + 1) / 2
    items(rows) { rowIndex ->
        val left = rowIndex * 2; val right = left + 1
        Column(Modifier.padding(bottom = 11.dp)) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(11.dp), verticalAlignment = Alignment.Top) {
                Box(Modifier.weight(1f)) { card(left) }
                // The spacer takes the same weight as a card, so a lone last card keeps half the
                // row's width instead of stretching.
                if (right < count) Box(Modifier.weight(1f)) { card(right) }
                else Spacer(Modifier.weight(1f))
            }
        }
    }
}
