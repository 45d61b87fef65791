package com.obdenix.music.ui.screens

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.innertube.models.YTItem
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.R
import com.obdenix.music.constants.assistantEnabledKey
import com.obdenix.music.db.entities.Song
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.ui.component.YouTubeGridItem
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaShapes
import com.obdenix.music.ui.theme.CicadaType
import com.obdenix.music.ui.tv.TvSpotifyQueuePlayer
import com.obdenix.music.utils.dataStore
import com.obdenix.music.utils.rememberPreference
import com.obdenix.music.viewmodels.HomeViewModel
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyHomeItem
import com.velrabex.spotifywrapper.SpotifyHomeSection
import com.velrabex.spotifywrapper.SpotifyTrackItem
import com.velrabex.spotifywrapper.SyncedPlaylist
import com.velrabex.spotifywrapper.SyncedSpotifyAlbum
import com.velrabex.spotifywrapper.SyncedSpotifyArtist
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

internal val SpotifyGreen = Color(0xFF1DB954)
internal val YtRed = Color(0xFFFF0000)

private typealias Singletons = `ComposableSingletons$HomeScreenKt`

/**
 * Home: the chips, the Spotify sections (home feed, liked songs, playlists, albums, artists) and the
 * YouTube Music ones (quick picks, the home page's shelves, new releases), with skeletons until the
 * home page arrives.
 */
@Composable
fun HomeScreen(
    navController: NavController,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    val playerConnection = LocalPlayerConnection.current ?: return
    val quickPicks by viewModel.quickPicks.collectAsStateWithLifecycle()
    val homePage by viewModel.homePage.collectAsStateWithLifecycle()
    val explorePage by viewModel.explorePage.collectAsStateWithLifecycle()
    val selectedChip = viewModel.selectedChip.collectAsStateWithLifecycle()
    val bridge = SpotifyBridge.shared
    val spotifyHomeFeed by (bridge?.homeFeed ?: flowOf(emptyList<SpotifyHomeSection>())).collectAsStateWithLifecycle(emptyList())
    val likedTracks by (bridge?.likedTracks ?: flowOf(emptyList<SpotifyTrackItem>())).collectAsStateWithLifecycle(emptyList())
    val userPlaylists by (bridge?.userPlaylists ?: flowOf(emptyList<SyncedPlaylist>())).collectAsStateWithLifecycle(emptyList())
    val userAlbums by (bridge?.userAlbums ?: flowOf(emptyList<SyncedSpotifyAlbum>())).collectAsStateWithLifecycle(emptyList())
    val userArtists by (bridge?.userArtists ?: flowOf(emptyList<SyncedSpotifyArtist>())).collectAsStateWithLifecycle(emptyList())
    val coroutineScope = rememberCoroutineScope()
    val context = LocalContext.current
    // Unset until the user answers the assistant prompt once.
    val assistantAnswered by remember { context.dataStore.data.map { assistantEnabledKey in it } }.collectAsState(initial = true)
    var assistantEnabled by rememberPreference(assistantEnabledKey, defaultValue = false)

    LaunchedEffect(Unit) {
        if (homePage == null) viewModel.loadHomeData()
    }

    val onSpotifyItemClick: (SpotifyHomeItem) -> Unit = remember(navController) {
        { item ->
            when (item) {
                is SpotifyHomeItem.Playlist -> navController.navigate("spotify_playlist/${item.id}?name=${Uri.encode(item.name)}")
                is SpotifyHomeItem.Album -> navController.navigate("spotify_album/${item.id}?name=${Uri.encode(item.name)}")
                is SpotifyHomeItem.Artist -> navController.navigate("spotify_artist/${item.id}?name=${Uri.encode(item.name)}")
            }
        }
    }

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        homePage?.chips?.takeIf { it.isNotEmpty() }?.let { chips ->
            item(key = "chips") {
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                ) {
                    val chip = ChipItem(chips, viewModel, selectedChip)
                    items(
                        chips.size,
                        key = ChipsKey({ it.title }, chips) as (Int) -> Any,
                        contentType = ChipsContentType(ChipsNullContentType, chips),
                    ) { chip(this, it) }
                }
            }
        }

        val hasSpotify = spotifyHomeFeed.isNotEmpty() || likedTracks.isNotEmpty() || userPlaylists.isNotEmpty() ||
            userAlbums.isNotEmpty() || userArtists.isNotEmpty()
        if (hasSpotify) {
            item(key = "spotify_header", content = Singletons.`lambda$483712231`)
            spotifyHomeFeed.forEachIndexed { i, section ->
                if (section.items.isEmpty()) return@forEachIndexed
                item(key = "spotify_section_$i") { SectionHeader(section.title) }
                shelf("spotify_section_row_$i") {
                    val content = HomeScreenHomeItemsContent(section.items, onSpotifyItemClick)
                    items(
                        section.items.size,
                        key = HomeScreenHomeItemsKey({ (it as SpotifyHomeItem).id }, section.items),
                        contentType = HomeScreenHomeItemsContentType(HomeScreenHomeItemsDefaultKey, section.items),
                    ) { content(this, it) }
                }
            }
            if (likedTracks.isNotEmpty()) {
                item(key = "spotify_liked", content = Singletons.`lambda$242732268`)
                shelf("spotify_liked_row") {
                    val content = HomeScreenTrackItemsContent(likedTracks, coroutineScope, playerConnection)
                    items(
                        likedTracks.size,
                        key = HomeScreenTrackItemsKey({ (it as SpotifyTrackItem).id }, likedTracks),
                        contentType = HomeScreenTrackItemsContentType(HomeScreenTrackItemsDefaultKey, likedTracks),
                    ) { content(this, it) }
                }
            }
            if (userPlaylists.isNotEmpty()) {
                item(key = "spotify_playlists", content = Singletons.`lambda$442367317`)
                shelf("spotify_playlists_row") {
                    val content = HomeScreenPlaylistItemsContent(userPlaylists, onSpotifyItemClick)
                    items(
                        userPlaylists.size,
                        key = HomeScreenPlaylistItemsKey({ (it as SyncedPlaylist).spotifyId }, userPlaylists),
                        contentType = HomeScreenPlaylistItemsContentType(HomeScreenPlaylistItemsDefaultKey, userPlaylists),
                    ) { content(this, it) }
                }
            }
            if (userAlbums.isNotEmpty()) {
                item(key = "spotify_albums", content = Singletons.`lambda$692468596`)
                shelf("spotify_albums_row") {
                    val content = SpotifyAlbumItem(userAlbums, onSpotifyItemClick)
                    items(userAlbums.size, key = { userAlbums[it].spotifyId }) { content(this, it) }
                }
            }
            if (userArtists.isNotEmpty()) {
                item(key = "spotify_artists", content = Singletons.`lambda$942569875`)
                shelf("spotify_artists_row") {
                    val content = SpotifyArtistItem(userArtists, onSpotifyItemClick)
                    items(
                        userArtists.size,
                        key = SpotifyArtistsKey({ it.spotifyId }, userArtists) as (Int) -> Any,
                        contentType = SpotifyArtistsContentType(SpotifyArtistsNullContentType, userArtists),
                    ) { content(this, it) }
                }
            }
        }

        item(key = "youtube_header", content = Singletons.`lambda$2136984720`)
        val picks = quickPicks.orEmpty()
        if (picks.isNotEmpty()) {
            item(key = "quick_picks") { SectionHeader("Quick picks") }
            shelf("quick_picks_row") {
                val content = HomeScreenSongItemsContent(picks, playerConnection)
                items(
                    picks.size,
                    key = HomeScreenSongItemsKey({ (it as Song).id }, picks),
                    contentType = HomeScreenSongItemsContentType(HomeScreenSongItemsDefaultKey, picks),
                ) { content(this, it) }
            }
        }
        val page = homePage
        if (page == null) {
            // Skeletons until the first home page arrives.
            item(key = "skeleton_row") {
                Box(Modifier.fillMaxWidth().height(72.dp)) { Singletons.`lambda$240857831`() }
            }
            shelf("skeleton_cards_1") { items(4, itemContent = Singletons.`lambda$_1193929577`) }
            shelf("skeleton_cards_2") { items(4, itemContent = Singletons.`lambda$1825113754`) }
        } else {
            page.sections.forEachIndexed { i, section ->
                if (section.items.isEmpty()) return@forEachIndexed
                item(key = "yt_section_$i") { SectionHeader(section.title) }
                shelf("yt_section_row_$i") {
                    val content = ShelfItem(section.items, navController, playerConnection)
                    items(
                        section.items.size,
                        key = ShelfKey({ it.id }, section.items) as (Int) -> Any,
                        contentType = ShelfContentType(ShelfNullContentType, section.items),
                    ) { content(this, it) }
                }
            }
        }
        val newReleases = explorePage?.newReleaseAlbums.orEmpty()
        if (newReleases.isNotEmpty()) {
            item(key = "new_releases") { SectionHeader("New releases") }
            shelf("new_releases_row") {
                val content = ShelfItem(newReleases, navController, playerConnection)
                items(
                    newReleases.size,
                    key = HomeScreenItems6Key({ (it as YTItem).id }, newReleases),
                    contentType = HomeScreenItems6ContentType(HomeScreenItems6DefaultKey, newReleases),
                ) { content(this, it) }
            }
        }
        item(key = "bottom_spacer", content = Singletons.`lambda$1220055146`)
    }

    if (!assistantAnswered) {
        AlertDialog(
            onDismissRequest = { assistantEnabled = false },
            title = { Text(stringResource(R.string.assistant_name)) },
            text = { Text(stringResource(R.string.assistant_privacy_desc)) },
            confirmButton = { TextButton(onClick = { assistantEnabled = true }, content = Singletons.`lambda$_1678841329`) },
            dismissButton = { TextButton(onClick = { assistantEnabled = false }, content = Singletons.`lambda$_1078713734`) },
        )
    }
}

/** A horizontal shelf as one item of the home column. */
private fun LazyListScope.shelf(key: String, content: androidx.compose.foundation.lazy.LazyListScope.() -> Unit) {
    item(key = key) {
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            contentPadding = PaddingValues(horizontal = 16.dp),
            content = content,
        )
    }
}

/** The title over a provider's sections, in the provider's colour. */
@Composable
internal fun ProviderHeader(title: String, color: Color, subtitle: String) {
    Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 4.dp)) {
        Box(Modifier.padding(top = 6.dp).size(10.dp).clip(CircleShape).background(color))
        Spacer(Modifier.width(10.dp))
        Column {
            Text(title, style = CicadaType.PageTitle, color = CicadaColors.TextPrimary)
            Text(subtitle, style = CicadaType.Secondary, color = CicadaColors.TextSecondary)
        }
    }
}

@Composable
internal fun SectionHeader(title: String) {
    Text(
        title,
        style = CicadaType.SectionTitle,
        color = CicadaColors.TextPrimary,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
    )
}

@Composable
internal fun skeletonColor(): Color = CicadaColors.SkeletonBase

/** A 160 dp cover with a title and a line under it; round for artists. */
@Composable
private fun HomeCard(title: String, subtitle: String?, imageUrl: String?, round: Boolean, onClick: () -> Unit) {
    Column(Modifier.width(160.dp).clickable(onClick = onClick)) {
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier
                .size(160.dp)
                .clip(if (round) CircleShape else CicadaShapes.Card)
                .background(skeletonColor()),
        )
        Spacer(Modifier.height(6.dp))
        Text(title, style = CicadaType.ItemTitle, color = CicadaColors.TextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        subtitle?.let { Text(it, style = CicadaType.Secondary, color = CicadaColors.TextSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis) }
    }
}

@Composable
internal fun SpotifyHomeCard(item: SpotifyHomeItem, onClick: () -> Unit) = when (item) {
    is SpotifyHomeItem.Playlist -> HomeCard(item.name, "${item.trackCount} tracks", item.imageUrl, false, onClick)
    is SpotifyHomeItem.Album -> HomeCard(item.name, item.artist, item.imageUrl, false, onClick)
    is SpotifyHomeItem.Artist -> HomeCard(item.name, null, item.imageUrl, true, onClick)
}

@Composable
internal fun SpotifyPickCard(item: SpotifyTrackItem, onClick: () -> Unit) =
    HomeCard(item.title, item.artist, item.imageUrl, false, onClick)

/** A local song as a card. */
@Composable
internal fun AlbumCard(song: Song, onClick: () -> Unit) =
    HomeCard(song.title, song.artists.joinToString { it.name }, song.thumbnailUrl, false, onClick)

/** A YouTube Music item: a song plays, the others open their page. */
@Composable
internal fun ShelfCard(item: YTItem, navController: NavController, playerConnection: PlayerConnection?) {
    YouTubeGridItem(
        item = item,
        modifier = Modifier.clickable {
            when (item) {
                is SongItem -> playerConnection?.playQueue(YouTubeQueue(item.endpoint ?: WatchEndpoint(videoId = item.id), item.toMediaMetadata()))
                is AlbumItem -> navController.navigate("album/${item.id}")
                is PlaylistItem -> navController.navigate("online_playlist/${item.id}")
                is ArtistItem -> navController.navigate("artist/${item.id}")
            }
        },
    )
}

/** Plays a quick pick as the start of its radio. */
internal class SongClick(private val playerConnection: PlayerConnection, private val song: Song) : () -> Unit {
    override fun invoke() = playerConnection.playQueue(YouTubeQueue(WatchEndpoint(videoId = song.id), song.toMediaMetadata()))
}

/** Resolves and plays a liked Spotify track. */
internal class SpotifyTrackClick(
    private val coroutineScope: CoroutineScope,
    private val item: SpotifyTrackItem,
    private val playerConnection: PlayerConnection,
) : () -> Unit {
    override fun invoke() = TvSpotifyQueuePlayer(playerConnection, playerConnection.spotifyBridge, coroutineScope)
        .playFromIndex(listOf(item), 0, "Liked Songs")
}

internal class SpotifyHomeItemClick(private val onSpotifyItemClick: (SpotifyHomeItem) -> Unit, private val item: SpotifyHomeItem) : () -> Unit {
    override fun invoke() = onSpotifyItemClick(item)
}

internal class SpotifyPlaylistClick(private val onSpotifyItemClick: (SpotifyHomeItem) -> Unit, private val item: SpotifyHomeItem.Playlist) : () -> Unit {
    override fun invoke() = onSpotifyItemClick(item)
}
