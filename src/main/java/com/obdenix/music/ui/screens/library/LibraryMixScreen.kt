/*
 * Builds the library overview as one LazyColumn of horizontal shelves. The four local lists come
 * from LibraryMixViewModel. The four remote lists come from the player's Spotify bridge, or read
 * as empty when there is no bridge. A sync runs once when the screen appears. The column holds a
 * header, an empty-state item when all eight lists are empty, up to eight shelves drawn by
 * shelf(), and a bottom item. Each shelf is skipped when its list is empty, and only the local
 * shelves get a "See all" link to their library route. Every card draws through MixCard. The
 * overloads that take a Composer let item content draw a card with a given composer.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.db.entities.Album
import com.obdenix.music.db.entities.Artist
import com.obdenix.music.db.entities.Playlist
import com.obdenix.music.db.entities.Song
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaShapes
import com.obdenix.music.ui.theme.CicadaType
import com.obdenix.music.ui.theme.LocalPixelMode
import com.obdenix.music.viewmodels.LibraryMixViewModel
import com.velrabex.spotifywrapper.SpotifyTrackItem
import com.velrabex.spotifywrapper.SyncedPlaylist
import com.velrabex.spotifywrapper.SyncedSpotifyAlbum
import com.velrabex.spotifywrapper.SyncedSpotifyArtist
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Other files in the package can use these colors. GreetingColor colours shelf titles and card
 * titles, and SubtitleColor colours card subtitles.
 */
internal val GreetingColor = Color(0xFFF6F7FA)
internal val SubtitleColor = Color(0xFF9AA0AA)
internal val SeeAllColor = Color(0xFFB8BEC8)

/**
 * Mix names the singleton holder whose prebuilt lambdas fill the header, empty, bottom and See all
 * slots.
 */
private typealias Mix = ComposableSingletonsLibraryMixScreen

/**
 * The library at a glance: shelves of artists, liked songs, albums and playlists, then the Spotify
 * library's artists, liked tracks, playlists and albums; each local shelf's "See all" opens its tab.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun LibraryMixScreen(
    navController: NavController,
    viewModel: LibraryMixViewModel = hiltViewModel(),
) {
    // Without a player connection the screen returns before drawing anything.
    val playerConnection = LocalPlayerConnection.current ?: return
    val artists = viewModel.artists.collectAsStateWithLifecycle().value
    // Liked songs stay a State object, so the liked shelf reads the current list and its item
    // content receives the State itself.
    val likedSongs = viewModel.songs.collectAsStateWithLifecycle()
    val albums = viewModel.albums.collectAsStateWithLifecycle().value
    val playlists = viewModel.playlists.collectAsStateWithLifecycle().value
    val bridge = playerConnection.spotifyBridge
    // With no bridge, each remote list reads as an empty flow, so its shelf is left out.
    val spotifyArtists = (bridge?.userArtists ?: MutableStateFlow(emptyList<SyncedSpotifyArtist>())).collectAsState().value
    val spotifyLikedTracks = (bridge?.likedTracks ?: MutableStateFlow(emptyList<SpotifyTrackItem>())).collectAsState()
    val spotifyPlaylists = (bridge?.userPlaylists ?: MutableStateFlow(emptyList<SyncedPlaylist>())).collectAsState().value
    val spotifyAlbums = (bridge?.userAlbums ?: MutableStateFlow(emptyList<SyncedSpotifyAlbum>())).collectAsState().value
    // This scope is cancelled when the screen leaves composition; only the remote liked tracks'
    // item content uses it.
    val coroutineScope = rememberCoroutineScope()

    // The Unit key runs the sync once each time the screen enters composition. runCatching keeps a
    // thrown failure from escaping the effect.
    LaunchedEffect(Unit) { runCatching { syncLibraryMix(viewModel) } }

    // This is true only when all eight lists are empty. A single item anywhere hides the
    // empty-state item.
    val empty = artists.isEmpty() && likedSongs.value.isEmpty() && albums.isEmpty() && playlists.isEmpty() &&
        spotifyArtists.isEmpty() && spotifyLikedTracks.value.isEmpty() && spotifyPlaylists.isEmpty() && spotifyAlbums.isEmpty()

    LazyColumn(Modifier.fillMaxSize()) {
        // The fixed keys "header", "empty" and "bottom" share the column's key space with the
        // shelf keys, so none may repeat.
        item(key = "header", content = Mix.`lambda-1`)
        if (empty) item(key = "empty", content = Mix.`lambda-2`)

        // Each shelf gets a key prefix, a title, its item count and an optional See all action.
        // Artists are keyed by id within their own row.
        shelf("artists", "Artists", artists.size, { navController.navigate("library_artists") }) {
            items(
                artists.size,
                key = LibraryMixScreenLambda15Group2ItemsKey({ (it as Artist).id }, artists) as (Int) -> Any,
                contentType = LibraryMixScreenLambda15Group2ItemsContentType(LibraryMixScreenLambda15Group2ItemsNull, artists),
                itemContent = LibraryMixScreenLambda15Group2ItemsContent(artists, navController) as @Composable LazyItemScope.(Int) -> Unit,
            )
        }
        // The list is read from the State once, so the count given to items and the key lookup
        // both use the same snapshot.
        shelf("liked", "Liked songs", likedSongs.value.size, { navController.navigate("library_songs") }) {
            val songs = likedSongs.value
            items(
                songs.size,
                key = LibraryMixScreenLambda15Group4ItemsKey({ (it as Song).id }, songs) as (Int) -> Any,
                contentType = LibraryMixScreenLambda15Group4ItemsContentType(LibraryMixScreenLambda15Group4ItemsNull, songs),
                itemContent = LibraryMixScreenLambda15Group4ItemsContent(songs, playerConnection, likedSongs) as @Composable LazyItemScope.(Int) -> Unit,
            )
        }
        shelf("albums", "Albums", albums.size, { navController.navigate("library_albums") }) {
            // The album card content is built once per row build and invoked for each index.
            val card = LibraryMixItems6AlbumCard(albums, navController)
            items(
                albums.size,
                key = LibraryMixScreenLambda15Group6ItemsKey({ (it as Album).id }, albums) as (Int) -> Any,
                contentType = LibraryMixItems6ContentType(LibraryMixScreenLambda15Group6ItemsNull, albums),
            ) { card(this, it) }
        }
        shelf("playlists", "Playlists", playlists.size, { navController.navigate("library_playlists") }) {
            val card = LibraryMixItems8PlaylistCard(playlists, navController)
            items(
                playlists.size,
                key = LibraryMixItems8Key({ (it as Playlist).id }, playlists) as (Int) -> Any,
                contentType = LibraryMixItems8ContentType(LibraryMixItems8Null, playlists),
            ) { card(this, it) }
        }
        // A null onSeeAll leaves this shelf with no See all link. Remote artists are keyed by
        // spotifyId.
        shelf("sp_artists", "Spotify artists", spotifyArtists.size, null) {
            val card = ArtistItemContent10(spotifyArtists, navController)
            items(
                spotifyArtists.size,
                key = Items10KeyAt({ (it as SyncedSpotifyArtist).spotifyId }, spotifyArtists),
                contentType = Items10ContentTypeAt(ItemsNullContentType10, spotifyArtists),
            ) { card(this, it) }
        }
        shelf("sp_liked", "Spotify liked songs", spotifyLikedTracks.value.size, null) {
            val tracks = spotifyLikedTracks.value
            // The track content gets the coroutine scope, the liked tracks State and the player
            // connection, along with the list snapshot.
            val card = TrackItemContent12(tracks, coroutineScope, spotifyLikedTracks, playerConnection)
            items(
                tracks.size,
                key = Items12KeyAt({ (it as SpotifyTrackItem).id }, tracks),
                contentType = Items12ContentTypeAt(ItemsNullContentType12, tracks),
            ) { card(this, it) }
        }
        // Remote playlists are keyed by spotifyId, and their item content gets the navController.
        shelf("sp_playlists", "Spotify playlists", spotifyPlaylists.size, null) {
            items(
                spotifyPlaylists.size,
                key = Items14KeyAt({ (it as SyncedPlaylist).spotifyId }, spotifyPlaylists),
                contentType = LibraryMixScreenLambda15Group14ItemsContentType(ItemsNullContentType14, spotifyPlaylists),
                itemContent = LibraryMixScreenLambda15Group14ItemsContent(spotifyPlaylists, navController) as @Composable LazyItemScope.(Int) -> Unit,
            )
        }
        // Remote albums are keyed by spotifyId; this is the last shelf before the bottom item.
        shelf("sp_albums", "Spotify albums", spotifyAlbums.size, null) {
            items(
                spotifyAlbums.size,
                key = LibraryMixScreenLambda15Group16ItemsKey({ (it as SyncedSpotifyAlbum).spotifyId }, spotifyAlbums) as (Int) -> Any,
                contentType = LibraryMixScreenLambda15Group16ItemsContentType(LibraryMixScreenLambda15Group16ItemsNull, spotifyAlbums),
                itemContent = LibraryMixScreenLambda15Group16ItemsContent(spotifyAlbums, navController) as @Composable LazyItemScope.(Int) -> Unit,
            )
        }
        item(key = "bottom", content = Mix.`lambda-3`)
    }
}

/** A titled horizontal shelf, left out when it has nothing; [onSeeAll] adds the "See all" button. */
private fun LazyListScope.shelf(key: String, title: String, count: Int, onSeeAll: (() -> Unit)?, content: LazyListScope.() -> Unit) {
    // An empty shelf adds neither its title nor its row.
    if (count == 0) return
    // The title item is keyed "<key>_title", so for example "artists" gives "artists_title" beside
    // the row keyed "artists".
    item(key = "${key}_title") {
        Row(
            Modifier.fillMaxWidth().padding(start = 16.dp, end = 4.dp, top = 16.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(title, style = CicadaType.SectionTitle, color = GreetingColor, modifier = Modifier.weight(1f))
            if (onSeeAll != null) {
                Column(Modifier.clickable(onClick = onSeeAll)) {
                    // The pixel mode flag chooses which of two prebuilt contents fills the See all
                    // link.
                    if (LocalPixelMode.current.value) Mix.`lambda-4`() else Mix.`lambda-5`()
                }
            }
        }
    }
    item(key = key) {
        // Items inside this LazyRow live in their own key space, separate from the outer column.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp), contentPadding = PaddingValues(horizontal = 16.dp), content = content)
    }
}

/** A 140 dp cover over a title and a line; round for artists. */
@Composable
private fun MixCard(title: String, subtitle: String?, imageUrl: String?, round: Boolean, onClick: () -> Unit) {
    // Round cards centre their text under the circle, while square ones align it to the start.
    Column(Modifier.width(140.dp).clickable(onClick = onClick), horizontalAlignment = if (round) Alignment.CenterHorizontally else Alignment.Start) {
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(140.dp).clip(if (round) CircleShape else CicadaShapes.Card).background(CicadaColors.SkeletonBase),
        )
        Spacer(Modifier.height(6.dp))
        Text(title, style = CicadaType.ItemTitle, color = GreetingColor, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // A null subtitle leaves out the second line; ArtistCard and PlaylistCard always pass
        // null.
        subtitle?.let { Text(it, style = CicadaType.Secondary, color = SubtitleColor, maxLines = 1, overflow = TextOverflow.Ellipsis) }
    }
}

// The decompiled item classes call the cards with their composer: each draws through it.
@Suppress("UNCHECKED_CAST")
private fun draw(composer: Composer, content: @Composable () -> Unit) = (content as (Composer, Int) -> Unit)(composer, 1)

/**
 * An artist card is round and has no subtitle.
 */
@Composable
internal fun ArtistCard(name: String, imageUrl: String?, onClick: () -> Unit) = MixCard(name, null, imageUrl, true, onClick)

/**
 * Draws the same artist card through the given composer.
 */
@JvmName("ArtistCardWithComposer")
internal fun ArtistCard(name: String, imageUrl: String?, onClick: () -> Unit, composer: Composer, changed: Int) =
    draw(composer) { ArtistCard(name, imageUrl, onClick) }

@Composable
internal fun LikedSongCard(title: String, artists: String, thumbnailUrl: String?, onClick: () -> Unit) =
    MixCard(title, artists, thumbnailUrl, false, onClick)

/**
 * Draws the liked song card through the given composer.
 */
@JvmName("LikedSongCardWithComposer")
internal fun LikedSongCard(title: String, artists: String, thumbnailUrl: String?, onClick: () -> Unit, composer: Composer, changed: Int) =
    draw(composer) { LikedSongCard(title, artists, thumbnailUrl, onClick) }

@Composable
internal fun AlbumCard(title: String, artists: String, thumbnailUrl: String?, onClick: () -> Unit) =
    MixCard(title, artists, thumbnailUrl, false, onClick)

/**
 * Draws the album card through the given composer.
 */
@JvmName("AlbumCardWithComposer")
internal fun AlbumCard(title: String, artists: String, thumbnailUrl: String?, onClick: () -> Unit, composer: Composer, changed: Int) =
    draw(composer) { AlbumCard(title, artists, thumbnailUrl, onClick) }

@Composable
internal fun PlaylistCard(name: String, thumbnailUrl: String?, onClick: () -> Unit) = MixCard(name, null, thumbnailUrl, false, onClick)

/**
 * The subtitle comes from the track count, so 12 tracks show "12 tracks".
 */
internal fun SpotifyPlaylistCard(name: String, imageUrl: String, trackCount: Int, onClick: () -> Unit, composer: Composer, changed: Int) =
    draw(composer) { MixCard(name, "$trackCount tracks", imageUrl, false, onClick) }
