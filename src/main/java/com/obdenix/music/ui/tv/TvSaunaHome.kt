/*
 * Builds the Sauna home screen by merging YouTube Music data from HomeViewModel with the Spotify
 * home feed and liked tracks into TvShelfItem lists, each item carrying its own click action. The
 * song, playlist, album and artist lists are each made by interleaveTv over a YouTube list and a
 * Spotify list, then deduplicated by id and cut to 24, 8, 20 and 24 items. Spotify ids get an sp_
 * prefix. The lazy column shows a title, a now-playing tile, and only the sections that have
 * content. The now tile, song shelf and playlist rows are tied to an entered flag that the entry
 * effect sets after loading home data.
 */
package com.obdenix.music.ui.tv

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.ui.theme.SaunaSans
import com.obdenix.music.ui.theme.SaunaSerif
import com.obdenix.music.utils.joinToArtistString
import com.obdenix.music.viewmodels.HomeViewModel
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyHomeItem
import com.velrabex.spotifywrapper.SpotifyHomeSection
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.flow.flowOf

/**
 * Sauna Home: the [HomeViewModel] feeds and the Spotify home feed as a square songs shelf, a
 * now-playing tile, playlist rows of two, an album shelf and a round artist shelf, revealed in turn.
 */
@Composable
fun TvSaunaHomeScreen(viewModel: HomeViewModel = hiltViewModel()) {
    val navController = LocalNavController.current
    // With no player connection nothing is drawn at all.
    val playerConnection = LocalPlayerConnection.current ?: return
    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val homePage by viewModel.homePage.collectAsStateWithLifecycle()
    val explorePage by viewModel.explorePage.collectAsStateWithLifecycle()
    val quickPicks by viewModel.quickPicks.collectAsStateWithLifecycle()
    val spotifyBridge = SpotifyBridge.shared
    // With no bridge, an empty flow is collected instead, so every Spotify list stays empty.
    val spotifyHomeFeed by (spotifyBridge?.homeFeed ?: flowOf(emptyList<SpotifyHomeSection>()))
        .collectAsStateWithLifecycle(initialValue = emptyList())
    val likedTracks by (spotifyBridge?.likedTracks ?: flowOf(emptyList<SpotifyTrackItem>()))
        .collectAsStateWithLifecycle(initialValue = emptyList())
    val scope = rememberCoroutineScope()
    // One queue player serves every liked-track tile. It is remembered without keys, so it keeps
    // the first connection, bridge and scope.
    val likedPlayer = remember { TvSpotifyQueuePlayer(playerConnection, spotifyBridge, scope) }
    // Rows fade in once the screen has been entered.
    val entered = remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once while the screen stays composed. entered turns true only
    // after loadHomeData returns.
    LaunchedEffect(Unit) {
        viewModel.loadHomeData()
        entered.value = true
    }

    // Items from every section are flattened into one list, so the shelves below are grouped by
    // item type, not by the section they came from.
    val feed = homePage?.sections.orEmpty().flatMap { it.items }
    val spotifyFeed = spotifyHomeFeed.orEmpty().flatMap { it.items }
    // Recomputed only when homePage, quickPicks or likedTracks change. feed is not a key, but it
    // derives from homePage.
    val songs = remember(homePage, quickPicks, likedTracks) {
        val yt = feed.filterIsInstance<SongItem>().map { song ->
            TvShelfItem(song.id, song.title, song.artists?.joinToArtistString(" · ") { it.name }.orEmpty(), song.thumbnail, TvSourceYt, TvObjKind.SONG) {
                // A song with no endpoint of its own plays from a WatchEndpoint built from its id.
                playerConnection.playQueue(YouTubeQueue(song.endpoint ?: WatchEndpoint(videoId = song.id), song.toMediaMetadata()))
            }
        } + quickPicks.orEmpty().map { song ->
            TvShelfItem(song.id, song.title, song.artists.joinToString(" · ") { it.name }, song.thumbnailUrl, TvSourceYt, TvObjKind.SONG) {
                // Quick picks always start from a WatchEndpoint on their id.
                playerConnection.playQueue(YouTubeQueue(WatchEndpoint(videoId = song.id), song.toMediaMetadata()))
            }
        }
        // Liked tracks get sp_-prefixed ids, so they cannot collide with YouTube ids in
        // distinctBy.
        val spotify = likedTracks.mapIndexed { i, track ->
            TvShelfItem("sp_${track.id}", track.title, track.artist, track.imageUrl.ifBlank { null }, TvSourceSpotify, TvObjKind.SONG) {
                // A tap plays the whole liked list starting at this track's index, under the queue
                // title "Liked Songs".
                likedPlayer.playFromIndex(likedTracks, i, "Liked Songs")
            }
        }
        // distinctBy keeps the first item with each id, so a song found in both the home feed and
        // quick picks appears once. For example, 30 YouTube and 10 Spotify songs end up as at most
        // 24 items.
        interleaveTv(yt, spotify).distinctBy { it.id }.take(24)
    }
    // Keyed on homePage and spotifyHomeFeed; feed and spotifyFeed are derived from these two.
    val playlists = remember(homePage, spotifyHomeFeed) {
        interleaveTv(
            feed.filterIsInstance<PlaylistItem>().map { p ->
                TvShelfItem(p.id, p.title, p.author?.name ?: "Playlist", p.thumbnail, TvSourceYt, TvObjKind.PLAYLIST) {
                    // YouTube playlists go to the online_playlist route with their id.
                    navController.navigate("online_playlist/${p.id}")
                }
            },
            spotifyFeed.filterIsInstance<SpotifyHomeItem.Playlist>().map { p ->
                TvShelfItem("sp_${p.id}", p.name, "${p.trackCount} songs", p.imageUrl, TvSourceSpotify, TvObjKind.PLAYLIST) {
                    // The name is URI-encoded so that spaces or slashes in it do not break the
                    // route's query.
                    navController.navigate("spotify_playlist/${p.id}?name=${Uri.encode(p.name)}")
                }
            },
        ).distinctBy { it.id }.take(8)
    }
    // YouTube albums come from the home feed plus the explore page's new releases, and are then
    // interleaved with Spotify albums.
    val albums = remember(homePage, explorePage, spotifyHomeFeed) {
        interleaveTv(
            (feed.filterIsInstance<AlbumItem>() + explorePage?.newReleaseAlbums.orEmpty()).map { a ->
                TvShelfItem(a.id, a.title, a.artists?.joinToArtistString(" · ") { it.name }.orEmpty(), a.thumbnail, TvSourceYt, TvObjKind.ALBUM) {
                    // YouTube albums open the album route by id, and Spotify albums open
                    // spotify_album with their encoded name.
                    navController.navigate("album/${a.id}")
                }
            },
            spotifyFeed.filterIsInstance<SpotifyHomeItem.Album>().map { a ->
                TvShelfItem("sp_${a.id}", a.name, a.artist, a.imageUrl, TvSourceSpotify, TvObjKind.ALBUM) {
                    navController.navigate("spotify_album/${a.id}?name=${Uri.encode(a.name)}")
                }
            },
        ).distinctBy { it.id }.take(20)
    }
    // Artists from both sources carry an empty subtitle.
    val artists = remember(homePage, spotifyHomeFeed) {
        interleaveTv(
            feed.filterIsInstance<ArtistItem>().map { a ->
                TvShelfItem(a.id, a.title, "", a.thumbnail, TvSourceYt, TvObjKind.ARTIST) { navController.navigate("artist/${a.id}") }
            },
            spotifyFeed.filterIsInstance<SpotifyHomeItem.Artist>().map { a ->
                TvShelfItem("sp_${a.id}", a.name, "", a.imageUrl, TvSourceSpotify, TvObjKind.ARTIST) {
                    navController.navigate("spotify_artist/${a.id}?name=${Uri.encode(a.name)}")
                }
            },
        ).distinctBy { it.id }.take(24)
    }
    // Playlists grouped in pairs: 8 playlists give 4 rows, and 5 give 3 rows, the last holding a
    // single playlist.
    val playlistRows: List<List<Any?>> = remember(playlists) { playlists.chunked(2) }

    val insets = LocalPlayerAwareWindowInsets.current.asPaddingValues()
    // Same padding rule as the detail pages: below the header clearance, and 32 dp above the
    // player-aware bottom inset.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = TvHeaderClearance, bottom = insets.calculateBottomPadding() + 32.dp),
    ) {
        item(key = "sauna_home_title") {
            Text(
                "Listening room",
                color = saunaInk,
                fontFamily = SaunaSerif,
                fontSize = 34.sp,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            )
        }
        item(key = "sauna_home_now") {
            SaunaReveal(order = 1, shown = entered.value, modifier = Modifier.padding(horizontal = 16.dp)) {
                // When nothing is loaded, a tap runs the first song item's click, and does nothing
                // if songs is empty; otherwise it toggles play and pause.
                SaunaNowTile(
                    title = mediaMetadata?.title ?: "Nothing playing",
                    artUrl = mediaMetadata?.thumbnailUrl,
                    onClick = { if (mediaMetadata == null) songs.firstOrNull()?.onClick?.invoke() else playerConnection.togglePlayPause() },
                )
            }
        }
        if (songs.isNotEmpty()) {
            item(key = "sauna_home_songs_head") { SaunaSectionHead("For you", "Songs", songs.size.toString(), Modifier.padding(horizontal = 16.dp, vertical = 14.dp)) }
            item(key = "sauna_home_songs") {
                // The song shelf is wrapped in SaunaReveal with order 3. The album and artist
                // shelves are not wrapped.
                SaunaReveal(order = 3, shown = entered.value, modifier = Modifier) {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp), contentPadding = PaddingValues(horizontal = 16.dp)) {
                        val content = SaunaSquareShelfItemsDefault4(songs) { it.onClick() }
                        // Each key is the TvShelfItem's id, which is unique after distinctBy.
                        items(
                            songs.size,
                            key = SaunaSquareShelfItemsDefault2({ it.id }, songs) as (Int) -> Any,
                            contentType = SaunaSquareShelfItemsDefault3(SaunaSquareShelfItemsDefault1, songs),
                        ) { content(this, it) }
                    }
                }
            }
        }
        if (playlistRows.isNotEmpty()) {
            item(key = "sauna_home_playlists_head") { SaunaSectionHead("Spaces", "Playlists", playlists.size.toString(), Modifier.padding(horizontal = 16.dp, vertical = 14.dp)) }
            // Each playlist row receives the entered flag along with the rows.
            val row = TvSaunaHomeScreenItem(playlistRows, entered)
            // Rows are keyed by position (sauna_home_pl_0, sauna_home_pl_1, …) because a row holds
            // up to two playlists.
            items(playlistRows.size, key = { "sauna_home_pl_$it" }) { row(this, it) }
        }
        if (albums.isNotEmpty()) {
            item(key = "sauna_home_albums_head") { SaunaSectionHead("New", "Albums", albums.size.toString(), Modifier.padding(horizontal = 16.dp, vertical = 14.dp)) }
            item(key = "sauna_home_albums") {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp), contentPadding = PaddingValues(horizontal = 16.dp)) {
                    val content = SaunaAlbumItemContent(albums, albums)
                    items(
                        albums.size,
                        key = SaunaAlbumItemKey({ (it as TvShelfItem).id }, albums) as (Int) -> Any,
                        contentType = SaunaAlbumItemContentType(SaunaAlbumDefaultKey, albums),
                    ) { content(this, it) }
                }
            }
        }
        // Shown only when at least one artist survived the filtering and deduplication.
        if (artists.isNotEmpty()) {
            item(key = "sauna_home_artists_head") { SaunaSectionHead("People", "Artists", artists.size.toString(), Modifier.padding(horizontal = 16.dp, vertical = 14.dp)) }
            item(key = "sauna_home_artists") {
                LazyRow(horizontalArrangement = Arrangement.spacedBy(12.dp), contentPadding = PaddingValues(horizontal = 16.dp)) {
                    val content = SaunaArtistItemContent(artists)
                    items(
                        artists.size,
                        key = SaunaArtistItemKey({ (it as TvShelfItem).id }, artists) as (Int) -> Any,
                        contentType = SaunaArtistItemContentType(SaunaArtistDefaultKey, artists),
                    ) { content(this, it) }
                }
            }
        }
        if (songs.isNotEmpty()) {
            // The count shown is at most 6.
            item(key = "sauna_home_recent_head") { SaunaSectionHead("Lately", "Recent", songs.take(6).size.toString(), Modifier.padding(horizontal = 16.dp, vertical = 14.dp)) }
            // Recent is simply the first six entries of songs, the same items that lead the song
            // shelf; it is not built from play history.
            val recent = songs.take(6)
            items(
                recent.size,
                key = TvSaunaHomeScreenItemsDefault2({ "sauna_home_recent_${it.id}" }, recent) as (Int) -> Any,
                contentType = TvSaunaHomeScreenItemsDefault3(TvSaunaHomeScreenItemsDefault1, recent),
            ) { i ->
                val x = recent[i]
                // An item is marked current when its id equals the playing media's id, and i is
                // passed as the row's position.
                SaunaSearchRow(i, x.title, x.subtitle, x.thumbnail, x.source, x.id == mediaMetadata?.id, x.onClick, Modifier.padding(horizontal = 16.dp))
            }
        }
    }
}

/** The current track's art, tilting under the finger; a tap plays or pauses. */
@Composable
private fun LazyItemScope.SaunaNowTile(title: String, artUrl: String?, onClick: () -> Unit) {
    // The tilt angles are float states read inside graphicsLayer, so a change redraws the layer
    // without recomposing the tile.
    val tiltX = remember { mutableFloatStateOf(0f) }
    val tiltY = remember { mutableFloatStateOf(0f) }
    // The whole column, art and title together, is the tap target through tvClickable.
    Column(Modifier.fillMaxWidth().tvClickable(onClick)) {
        // pointerInput keyed on Unit keeps one gesture loop alive, and trackSaunaTileTilt writes
        // both tilt states from the pointer events.
        SaunaArt(
            artUrl,
            saunaHue(title),
            28.dp,
            Modifier
                .size(180.dp)
                .pointerInput(Unit) { awaitPointerEventScope { trackSaunaTileTilt(tiltX, tiltY) } }
                .graphicsLayer {
                    // tiltX drives rotation about the horizontal axis and tiltY rotation about the
                    // vertical axis, both in degrees.
                    rotationX = tiltX.floatValue
                    rotationY = tiltY.floatValue
                },
        )
        Spacer(Modifier.height(10.dp))
        // The title is the playing track's title, or "Nothing playing" when there is no media.
        Text(title, color = saunaInk, fontFamily = SaunaSans, fontSize = 14.sp)
    }
}
