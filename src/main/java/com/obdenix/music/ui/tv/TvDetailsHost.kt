/*
 * Hosts the Cicada TV detail screens for an album, an artist and an online playlist, each fed by
 * its Hilt view model and the shared player connection. All three follow one order. They compose
 * nothing without a player connection, collect the view model flows with lifecycle awareness, and
 * build a LazyColumn padded below the header and above the player-aware bottom inset. While their
 * main object is null they show a single loading item and stop. Otherwise they add a head, a
 * banner, action buttons, a contents label and one row per song, whose keys, content types and
 * content come from helper factories given the song list and the metadata State.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.playback.queues.LocalAlbumRadio
import com.obdenix.music.viewmodels.AlbumViewModel
import com.obdenix.music.viewmodels.ArtistViewModel
import com.obdenix.music.viewmodels.OnlinePlaylistViewModel
import kotlinx.coroutines.launch

/**
 * YouTube Music detail screens of the Cicada skin: album (album/{albumId}), artist (artist/{artistId})
 * and online playlist (online_playlist/{playlistId}). The host file is TvDetailsHost.kt so its own
 * singletons don't clash with the given ComposableSingletons$TvDetailsKt.
 */
private val details = `ComposableSingletons$TvDetailsKt`

/**
 * Negative input is clamped to zero, and minutes are not capped: 125 gives "2:05", 3725 gives
 * "62:05", and -3 gives "0:00".
 */
fun tvFmtSec(seconds: Int): String {
    val ss = seconds.coerceAtLeast(0); return "${ss/60}:${(ss%60).toString().padStart(2,'0')}"
}

/**
 * This suppression covers the casts of the key factory and the item content factory to plain
 * function types.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun TvAlbumScreen(navController: NavController, viewModel: AlbumViewModel = hiltViewModel()) {
    // Without a player connection the screen composes nothing, since the actions and rows all need
    // it.
    val playerConnection = LocalPlayerConnection.current ?: return
    // The rows read the State itself at click time.
    val mediaMetadataState = playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    // The album value is read here, so each new album emission recomposes the screen and rebuilds
    // the list.
    val albumWithSongs by viewModel.albumWithSongs.collectAsStateWithLifecycle()
    // The bottom padding is the player-aware bottom inset plus 32dp, so the last track can scroll
    // clear of that inset.
    val bottom = LocalPlayerAwareWindowInsets.current.asPaddingValues().calculateBottomPadding()

    // The top padding is TvHeaderHeight plus 8dp, so the first item starts below the header's
    // height.
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(top = TvHeaderHeight + 8.dp, bottom = bottom + 32.dp)) {
        val album = albumWithSongs
        // Until the album arrives the list holds only the loading item, and return@LazyColumn ends
        // the builder before any head or rows are added.
        if (album == null) {
            item(key = "album_loading", content = details.`lambda$_1844917098`)
            return@LazyColumn
        }
        val songs = album.songs
        item(key = "album_head") {
            TvDetailHead(headerLabel = "ALBUM OBJECT", title = album.album.title.uppercase(), onBack = { navController.navigateUp() })
        }
        item(key = "album_banner") {
            // Artist names are joined with " · ", so an album with no artists gives an empty first
            // info line.
            val artists = album.artists.joinToString(" · ") { it.name }
            TvDetailBanner(
                object_ = {
                    CassetteObject(
                        color = tvColorFor(album.album.id),
                        artworkUrl = album.album.thumbnailUrl,
                        yearLabel = album.album.year?.toString().orEmpty(),
                        trackCount = songs.size,
                        title = album.album.title,
                        artistName = artists,
                    )
                },
                altText = album.album.title,
                infoParts = listOf(artists, "${songs.size} TRACKS / ${tvFmtSec(album.album.duration)}"),
                source = "YOUTUBE MUSIC",
            )
        }
        // PLAY hands the whole album to a LocalAlbumRadio queue. SHUFFLE calls shuffled() inside
        // the click lambda, so each tap makes a new order, which plays as a plain list titled
        // after the album.
        item(key = "album_actions") {
            TvDetailActions(
                listOf(
                    "PLAY" to { playerConnection.playQueue(LocalAlbumRadio(album)) },
                    "SHUFFLE" to { playerConnection.playQueue(ListQueue(title = album.album.title, items = songs.shuffled().map { it.toMediaItem() })) },
                )
            )
        }
        // All three screens use this same contents-label item.
        item(key = "album_contents", content = details.`lambda$647283808`)
        // There is one lazy item per song. Each row is keyed by its song id, so a row's remembered
        // state follows the song when the list changes.
        items(
            songs.size,
            key = TvAlbumScreenItemsKey({ it!!.id }, songs) as (Int) -> Any,
            contentType = TvAlbumScreenItemsContentType(TvAlbumScreenItemsDefaultContentType, songs),
            itemContent = TvAlbumScreenItemContent(songs, album, mediaMetadataState, playerConnection) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}

@Suppress("UNCHECKED_CAST")
@Composable
fun TvArtistScreen(navController: NavController, viewModel: ArtistViewModel = hiltViewModel()) {
    val playerConnection = LocalPlayerConnection.current ?: return
    // This scope belongs to the composition, so a PLAY ALL coroutine is cancelled if the screen
    // leaves.
    val scope = rememberCoroutineScope()
    val mediaMetadataState = playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val artistPage by viewModel.artistPage.collectAsStateWithLifecycle()
    // The library artist is only read for the subscribe label below.
    val libraryArtist by viewModel.libraryArtist.collectAsStateWithLifecycle()
    val bottom = LocalPlayerAwareWindowInsets.current.asPaddingValues().calculateBottomPadding()

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(top = TvHeaderHeight + 8.dp, bottom = bottom + 32.dp)) {
        val page = artistPage
        if (page == null) {
            item(key = "artist_loading", content = details.`lambda$_157951158`)
            return@LazyColumn
        }
        val artist = page.artist
        // The page's song section, in its order.
        val songs = page.sections.firstOrNull { it.items.firstOrNull() is SongItem }?.items?.filterIsInstance<SongItem>().orEmpty()
        item(key = "artist_head") {
            TvDetailHead(headerLabel = "ARTIST DOSSIER", title = artist.title.uppercase(), onBack = { navController.navigateUp() })
        }
        item(key = "artist_banner") {
            TvDetailBanner(
                object_ = { DossierObject(color = tvColorFor(artist.id), artworkUrl = artist.thumbnail, name = artist.title, fileId = artist.id) },
                altText = artist.title,
                infoParts = listOfNotNull(page.subscriberCountText, page.monthlyListenerCount),
                source = "YOUTUBE MUSIC",
            )
        }
        item(key = "artist_actions") {
            TvDetailActions(
                listOf(
                    "PLAY ALL" to {
                        // All songs are fetched inside the coroutine after the tap. An empty
                        // result leaves the current queue untouched.
                        scope.launch {
                            val all = viewModel.allSongs()
                            if (all.isNotEmpty()) playerConnection.playQueue(ListQueue(title = artist.title, items = all.map { it.toMediaItem() }))
                        }
                        // Ending with Unit keeps this lambda a () -> Unit like the subscribe
                        // action, instead of returning the Job from launch.
                        Unit
                    },
                    (if (libraryArtist?.artist?.bookmarkedAt != null) "SUBSCRIBED" else "SUBSCRIBE") to viewModel::toggleSubscribe,
                )
            )
        }
        item(key = "artist_contents", content = details.`lambda$647283808`)
        items(
            songs.size,
            key = TvArtistScreenItemsKey({ it!!.id }, songs) as (Int) -> Any,
            contentType = TvArtistScreenItemsContentType(TvArtistScreenItemsDefaultContentType, songs),
            itemContent = TvArtistScreenItemContent(songs, songs, mediaMetadataState, playerConnection, artist) as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}

@Composable
fun TvOnlinePlaylistScreen(navController: NavController, viewModel: OnlinePlaylistViewModel = hiltViewModel()) {
    val playerConnection = LocalPlayerConnection.current ?: return
    val mediaMetadataState = playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val playlist by viewModel.playlist.collectAsStateWithLifecycle()
    // The songs stay wrapped as a State so the play action and the rows can read them later. The
    // value read below also rebuilds the list whenever the songs change.
    val songsState = viewModel.playlistSongs.collectAsStateWithLifecycle()
    val bottom = LocalPlayerAwareWindowInsets.current.asPaddingValues().calculateBottomPadding()

    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(top = TvHeaderHeight + 8.dp, bottom = bottom + 32.dp)) {
        val pl = playlist
        if (pl == null) {
            item(key = "pl_loading", content = details.`lambda$_1844917098`)
            return@LazyColumn
        }
        val songs = songsState.value
        item(key = "pl_head") {
            TvDetailHead(headerLabel = "PLAYLIST OBJECT", title = pl.title.uppercase(), onBack = { navController.navigateUp() })
        }
        item(key = "pl_banner") {
            TvDetailBanner(
                object_ = { FloppyObject(color = tvColorFor(pl.id), artworkUrl = pl.thumbnail, objectCount = songs.size, title = pl.title) },
                altText = pl.title,
                infoParts = listOfNotNull(pl.author?.name, pl.songCountText),
                source = "YOUTUBE MUSIC",
            )
        }
        // The LOAD DISK button appears only when the playlist has at least one song. Its action is
        // built from that first song together with the playlist, the view model and both States.
        songs.firstOrNull()?.let { first ->
            item(key = "pl_actions") {
                TvDetailActions(listOf("LOAD DISK" to TvPlaylistSongAction(first, playerConnection, pl, viewModel, mediaMetadataState, songsState)))
            }
        }
        item(key = "pl_contents", content = details.`lambda$647283808`)
        // Each key casts its entry to SongItem and uses the song id.
        items(
            songs.size,
            key = TvPlaylistItemKey({ (it as SongItem).id }, songs) as (Int) -> Any,
            contentType = TvPlaylistItemContentType(TvPlaylistDefaultKey, songs),
        ) { TvPlaylistItemContent(songs, mediaMetadataState, playerConnection, pl, songsState, viewModel)(this, it) }
    }
}
