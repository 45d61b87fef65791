/*
 * Renders six detail pages as lazy lists. The YouTube Music album, artist and online playlist
 * pages read their data from Hilt view models. The Spotify album, playlist and artist pages fetch
 * on the IO dispatcher through SpotifyBridge.shared whenever their id changes. Every page uses one
 * layout: saunaDetailPadding for the list, a SaunaDetailHead item with cover, eyebrow, title and
 * count, then one keyed item per track or row. Each page needs a player connection and draws
 * nothing without one, and five of the six show a single loading item and stop building the list
 * until their data is present.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.db.entities.Song
import com.obdenix.music.viewmodels.AlbumViewModel
import com.obdenix.music.viewmodels.ArtistViewModel
import com.obdenix.music.viewmodels.OnlinePlaylistViewModel
import com.velrabex.spotifywrapper.SpotifyAlbum
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem
import com.velrabex.spotifywrapper.SyncedSpotifyArtist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Detail pages of the Sauna skin: YouTube Music album, artist and online playlist, and the Spotify
 * album, playlist and artist. The host file is TvSaunaDetailsScreens.kt so its own singletons don't
 * clash with the given ComposableSingletons$TvSaunaDetailsKt.
 */
private val details = `ComposableSingletons$TvSaunaDetailsKt`

/** Cover and serif title of a Sauna detail page. */
@Composable
private fun SaunaDetailHead(eyebrow: String, title: String, count: String, art: String?) {
    Column(Modifier.padding(horizontal = 16.dp)) {
        // The art URL may be null, and the Spotify pages turn blank URLs into null before they get
        // here; the title also feeds saunaHue for the art.
        SaunaArt(art, saunaHue(title), 28.dp, Modifier.size(180.dp))
        Spacer(Modifier.height(16.dp))
        // The 14 dp bottom padding separates the head from the first list item that follows it.
        SaunaSectionHead(eyebrow, title, count, Modifier.padding(bottom = 14.dp))
    }
}

/** The page's list: clear of the header on top and of the player at the bottom. */
@Composable
private fun saunaDetailPadding() =
    PaddingValues(top = TvHeaderClearance, bottom = LocalPlayerAwareWindowInsets.current.asPaddingValues().calculateBottomPadding() + 32.dp)

/**
 * Shows an album's songs from AlbumViewModel.albumWithSongs, with the album's artists joined by "
 * · " through TvSaunaAlbumArtistNames as the eyebrow.
 */
@Composable
fun TvSaunaAlbumScreen(viewModel: AlbumViewModel = hiltViewModel()) {
    // With no player connection the composable returns before drawing anything, so the page stays
    // blank and shows no loading item.
    val playerConnection = LocalPlayerConnection.current ?: return
    // These stay State holders rather than delegated values, and the row builder receives them as
    // they are.
    val mediaMetadata = playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val isPlaying = playerConnection.isEffectivelyPlaying.collectAsStateWithLifecycle()
    val albumWithSongs by viewModel.albumWithSongs.collectAsStateWithLifecycle()

    LazyColumn(Modifier.fillMaxSize(), contentPadding = saunaDetailPadding()) {
        // Copying the delegated value into a local lets the null check smart-cast it for the rest
        // of the block.
        val album = albumWithSongs
        if (album == null) {
            item(key = "sauna_album_loading", content = details.`lambda$1104201454`)
            // Returning from the LazyColumn lambda ends the list after the loading item, so no
            // head or rows appear until the album arrives.
            return@LazyColumn
        }
        // Typed as List<Any> to fit the key and content-type helpers, which take items as Any; the
        // key lambda casts each one back to Song.
        val songs: List<Any> = album.songs
        item(key = "sauna_album_head") {
            // For example, artists A and B with 12 songs give the eyebrow "A · B" and the count
            // "12 songs".
            SaunaDetailHead(album.artists.joinToString(" · ", transform = TvSaunaAlbumArtistNames), album.album.title, "${songs.size} songs", album.album.thumbnailUrl)
        }
        val content = TvSaunaAlbumItemContent(songs, album, mediaMetadata, playerConnection, isPlaying)
        // Keys take the form sauna_album_<song id>, and LazyColumn keys must be unique, so each
        // song id within the album must be distinct.
        items(
            songs.size,
            key = TvSaunaAlbumItemKey({ "sauna_album_${(it as Song).id}" }, songs),
            contentType = TvSaunaAlbumItemContentType(TvSaunaAlbumNoKey, songs),
        ) { content(this, it) }
    }
}

/**
 * Shows an artist page from ArtistViewModel.artistPage, with song rows followed by album rows.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun TvSaunaArtistScreen(navController: NavController, viewModel: ArtistViewModel = hiltViewModel()) {
    val playerConnection = LocalPlayerConnection.current ?: return
    val mediaMetadata = playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val isPlaying = playerConnection.isEffectivelyPlaying.collectAsStateWithLifecycle()
    val artistPage by viewModel.artistPage.collectAsStateWithLifecycle()

    LazyColumn(Modifier.fillMaxSize(), contentPadding = saunaDetailPadding()) {
        val page = artistPage
        if (page == null) {
            item(key = "sauna_artist_loading", content = details.`lambda$_831309638`)
            return@LazyColumn
        }
        // The page's songs, then its albums two to a row.
        val songs = page.sections.firstOrNull { it.items.firstOrNull() is SongItem }?.items?.filterIsInstance<SongItem>().orEmpty()
        // A section is picked by its first item only, filterIsInstance drops items of other types
        // inside it, and when no section matches the list is empty.
        val albums = page.sections.firstOrNull { it.items.firstOrNull() is AlbumItem }?.items?.filterIsInstance<AlbumItem>().orEmpty()
        // Rows mix SongItem and List<AlbumItem>. For example, 3 songs and 5 albums give 3 + 3 = 6
        // rows, and the last album pair holds one album.
        val rows: List<Any> = songs + albums.chunked(2)
        item(key = "sauna_artist_head") {
            // The count covers songs only; albums are not included.
            SaunaDetailHead("Artist", page.artist.title, "${songs.size} songs", page.artist.thumbnail)
        }
        // Song rows are keyed sauna_artist_<id>, and album rows by the pair's ids joined with the
        // default ", " separator, e.g. "a1, a2".
        items(
            rows.size,
            key = TvSaunaArtistItemKey({ if (it is SongItem) "sauna_artist_${it.id}" else (it as List<AlbumItem>).joinToString { a -> a.id } }, rows),
            contentType = TvSaunaArtistItemContentType(TvSaunaArtistNoKey, rows),
        ) {
            // Any row that is not a SongItem is treated as an album pair, which matches how rows
            // was built above.
            when (val row = rows[it]) {
                is SongItem -> TvSaunaArtistSongRow(row, songs, mediaMetadata, playerConnection, isPlaying)
                else -> TvSaunaArtistAlbumRow(row as List<AlbumItem>, navController)
            }
        }
    }
}

/**
 * Shows an online playlist from OnlinePlaylistViewModel. The loading item waits only for the
 * playlist; the songs come from the separate playlistSongs flow.
 */
@Composable
fun TvSaunaOnlinePlaylistScreen(viewModel: OnlinePlaylistViewModel = hiltViewModel()) {
    val playerConnection = LocalPlayerConnection.current ?: return
    val mediaMetadata = playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val isPlaying = playerConnection.isEffectivelyPlaying.collectAsStateWithLifecycle()
    val playlist by viewModel.playlist.collectAsStateWithLifecycle()
    // Kept as a State so it can go to TvSaunaPlaylistSongItem as well as being read here for its
    // current value.
    val songsState = viewModel.playlistSongs.collectAsStateWithLifecycle()

    LazyColumn(Modifier.fillMaxSize(), contentPadding = saunaDetailPadding()) {
        val pl = playlist
        if (pl == null) {
            item(key = "sauna_pl_loading", content = details.`lambda$_1195155145`)
            return@LazyColumn
        }
        // Songs may still be empty while the playlist is already known, in which case the head
        // reads "0 songs".
        val songs = songsState.value
        item(key = "sauna_pl_head") {
            // The eyebrow falls back to "Playlist" when the playlist has no author.
            SaunaDetailHead(pl.author?.name ?: "Playlist", pl.title, "${songs.size} songs", pl.thumbnail)
        }
        val content = TvSaunaPlaylistSongItem(songs, mediaMetadata, playerConnection, songsState, isPlaying)
        // Keys are sauna_pl_<song id>, given inline, with no content type.
        items(songs.size, key = { "sauna_pl_${songs[it].id}" }) { content(this, it) }
    }
}

/**
 * Loads a Spotify album and its tracks once per albumId. albumName is the name carried by the
 * route, and it is used when the fetched name is missing or blank.
 */
@Composable
fun TvSaunaSpotifyAlbumScreen(albumId: String, albumName: String = "") {
    val playerConnection = LocalPlayerConnection.current ?: return
    val spotify = SpotifyBridge.shared
    val scope = rememberCoroutineScope()
    // Remembered without keys, so the first connection, bridge and scope stay for as long as this
    // composition lives.
    val player = remember { TvSpotifyQueuePlayer(playerConnection, spotify, scope) }
    val mediaMetadata = playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val isPlaying = playerConnection.isEffectivelyPlaying.collectAsStateWithLifecycle()
    val album = remember { mutableStateOf<SpotifyAlbum?>(null) }
    val tracks = remember { mutableStateOf<List<SpotifyTrackItem>>(emptyList()) }
    val ready = remember { mutableStateOf(false) }
    // Runs again for a new albumId. The two fetches run one after the other, so tracks load only
    // after the album info has returned.
    LaunchedEffect(albumId) {
        // With no bridge the effect ends early and ready stays false, so the page keeps its
        // loading item.
        if (spotify == null) return@LaunchedEffect
        album.value = withContext(Dispatchers.IO) { fetchSpotifyAlbum(spotify, albumId) }
        tracks.value = withContext(Dispatchers.IO) { fetchAlbumTracks(spotify, albumId) }
        // Set only after both fetches finish, and this is what moves the list out of the loading
        // state.
        ready.value = true
    }
    // The fetched name, else the one the link carried.
    val title = album.value?.name?.takeIf { it.isNotBlank() } ?: albumName.ifBlank { "Album" }

    LazyColumn(Modifier.fillMaxSize(), contentPadding = saunaDetailPadding()) {
        // The gate is ready, not a non-null album, so tracks still show with fallback labels if
        // the album fetch yields null.
        if (!ready.value) {
            item(key = "sauna_sp_album_loading", content = details.`lambda$1301316046`)
            return@LazyColumn
        }
        val list = tracks.value
        item(key = "sauna_sp_album_head") {
            // The eyebrow joins the album's artists with " · ", or reads "Spotify" when no album
            // came back.
            SaunaDetailHead(album.value?.artists?.joinToString(" · ") ?: "Spotify", title, "${list.size} songs", album.value?.imageUrl?.ifBlank { null })
        }
        val content = TvSaunaSpotifyTrackItem(list, player, title, tracks, mediaMetadata, isPlaying)
        items(list.size, key = { "sauna_sp_album_${list[it].id}" }) { content(this, it) }
    }
}

/**
 * Loads a Spotify playlist's tracks once per playlistId. Unlike the album and artist pages there
 * is no ready flag and no loading item, so the head shows "0 songs" until tracks arrive, and keeps
 * showing it if the bridge is absent.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun TvSaunaSpotifyPlaylistScreen(playlistId: String, playlistName: String = "") {
    val playerConnection = LocalPlayerConnection.current ?: return
    val spotify = SpotifyBridge.shared
    val scope = rememberCoroutineScope()
    val player = remember { TvSpotifyQueuePlayer(playerConnection, spotify, scope) }
    val mediaMetadata = playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val isPlaying = playerConnection.isEffectivelyPlaying.collectAsStateWithLifecycle()
    val tracks = remember { mutableStateOf<List<SpotifyTrackItem>>(emptyList()) }
    LaunchedEffect(playlistId) {
        if (spotify == null) return@LaunchedEffect
        // The result of TvSaunaSpotifyPlaylistTracks(spotify, playlistId) is itself invoked,
        // inside the IO context.
        tracks.value = withContext(Dispatchers.IO) { TvSaunaSpotifyPlaylistTracks(spotify, playlistId)() }
    }
    // The title comes only from the route's name, with "Playlist" when that name is blank.
    val title = playlistName.ifBlank { "Playlist" }

    LazyColumn(Modifier.fillMaxSize(), contentPadding = saunaDetailPadding()) {
        val list = tracks.value
        item(key = "sauna_sp_pl_head") {
            // The first track's cover stands for the playlist's.
            SaunaDetailHead("Spotify", title, "${list.size} songs", list.firstOrNull()?.imageUrl?.ifBlank { null })
        }
        val content = TvSaunaSpotifyPlaylistItemContent(list, player, title, tracks, mediaMetadata, isPlaying)
        // The key helper's result is cast to (Int) -> Any to fit items, and each key is
        // sauna_sp_pl_<track id>.
        items(
            list.size,
            key = TvSaunaSpotifyPlaylistItemKey({ "sauna_sp_pl_${(it as SpotifyTrackItem).id}" }, list) as (Int) -> Any,
            contentType = TvSaunaSpotifyPlaylistItemContentType(TvSaunaSpotifyPlaylistNoValue, list),
        ) { content(this, it) }
    }
}

/**
 * Loads a Spotify artist and its top tracks once per artistId, following the album page:
 * sequential fetches on IO, a ready flag, and a title that prefers the fetched name over
 * artistName.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun TvSaunaSpotifyArtistScreen(artistId: String, artistName: String = "") {
    val playerConnection = LocalPlayerConnection.current ?: return
    val spotify = SpotifyBridge.shared
    val scope = rememberCoroutineScope()
    val player = remember { TvSpotifyQueuePlayer(playerConnection, spotify, scope) }
    val mediaMetadata = playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val isPlaying = playerConnection.isEffectivelyPlaying.collectAsStateWithLifecycle()
    val artist = remember { mutableStateOf<SyncedSpotifyArtist?>(null) }
    val tracks = remember { mutableStateOf<List<SpotifyTrackItem>>(emptyList()) }
    val ready = remember { mutableStateOf(false) }
    LaunchedEffect(artistId) {
        // With no bridge, ready never turns true and the loading item stays.
        if (spotify == null) return@LaunchedEffect
        artist.value = withContext(Dispatchers.IO) { fetchSpotifyArtist(spotify, artistId) }
        // Top tracks are fetched only after the artist info has returned.
        tracks.value = withContext(Dispatchers.IO) { TvSaunaSpotifyArtistTopTracks(spotify, artistId)() }
        ready.value = true
    }
    // For example, a fetched artist with a blank name and an empty artistName both fall through to
    // "Artist".
    val title = artist.value?.name?.takeIf { it.isNotBlank() } ?: artistName.ifBlank { "Artist" }

    LazyColumn(Modifier.fillMaxSize(), contentPadding = saunaDetailPadding()) {
        if (!ready.value) {
            item(key = "sauna_sp_artist_loading", content = details.`lambda$1998167107`)
            return@LazyColumn
        }
        val list = tracks.value
        item(key = "sauna_sp_artist_head") {
            // The count reads "top songs", e.g. "10 top songs" for ten tracks, and a blank image
            // URL becomes null.
            SaunaDetailHead("Spotify artist", title, "${list.size} top songs", artist.value?.imageUrl?.ifBlank { null })
        }
        val content = TvSaunaSpotifyArtistItemContent(list, player, title, tracks, mediaMetadata, isPlaying)
        items(
            list.size,
            key = TvSaunaSpotifyArtistItemKey({ "sauna_sp_artist_${(it as SpotifyTrackItem).id}" }, list) as (Int) -> Any,
            contentType = TvSaunaSpotifyArtistItemContentType(TvSaunaSpotifyArtistNoValue, list),
        ) { content(this, it) }
    }
}
