package com.obdenix.music.ui.tv

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil3.SingletonImageLoader
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.toBitmap
import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.Artist
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.LocalNavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.R
import com.obdenix.music.models.toMediaMetadata
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.ui.theme.extractThemeColor
import com.obdenix.music.ui.theme.rememberCicadaHaptics
import com.obdenix.music.utils.joinToArtistString
import com.obdenix.music.viewmodels.HomeViewModel
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyHomeItem
import com.velrabex.spotifywrapper.SpotifyHomeSection
import com.velrabex.spotifywrapper.SpotifyTrackItem
import java.time.LocalTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOf

const val TvSourceYt = "YOUTUBE MUSIC"
const val TvSourceSpotify = "SPOTIFY"

/**
 * Whole seconds to m:ss, so 125 gives "2:05" and 0 gives "0:00". Minutes are not wrapped into
 * hours, so 3725 gives "62:05".
 */
private fun fmtDuration(s: Int): String = "${s / 60}:${(s % 60).toString().padStart(2, '0')}"

/** Alternate two lists (A,B,A,B,...) keeping the overflow tail, for round-robin merging. */
fun interleaveTv(a: List<TvShelfItem>, b: List<TvShelfItem>): List<TvShelfItem> {
    // Each index adds a then b, so a=[a1,a2,a3] and b=[b1] give a1, b1, a2, a3. If either list is
    // empty, the result is the other list unchanged. Capacity is the exact output size.
    val out = ArrayList<TvShelfItem>(a.size + b.size)
    val n = maxOf(a.size, b.size)
    for (i in 0 until n) {
        if (i < a.size) out.add(a[i])
        if (i < b.size) out.add(b[i])
    }
    return out
}

/**
 * 10-foot Home, driven by the [HomeViewModel] feeds and the Spotify home feed and liked tracks.
 */
@Composable
fun TvHomeScreen(
    @Suppress("UNUSED_PARAMETER") snackbarHostState: SnackbarHostState,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    /** Play a YouTube Music song into the shared player, using the item's endpoint or its video id. */
    fun playYtSong(connection: PlayerConnection, item: SongItem) {
        connection.playQueue(
            YouTubeQueue(
                item.endpoint ?: WatchEndpoint(videoId = item.id),
                item.toMediaMetadata(),
            ),
        )
    }

    val navController = LocalNavController.current
    // With no player connection nothing is composed, and none of the feeds, effects or remembered
    // state below are set up.
    val playerConnection = LocalPlayerConnection.current ?: return
    val isPlaying by playerConnection.isEffectivelyPlaying.collectAsStateWithLifecycle()
    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()

    val quickPicks by viewModel.quickPicks.collectAsStateWithLifecycle()
    val homePage by viewModel.homePage.collectAsStateWithLifecycle()
    val explorePage by viewModel.explorePage.collectAsStateWithLifecycle()
    val spotifyBridge = SpotifyBridge.shared
    // A null bridge falls back to a one-shot empty flow, so the Spotify sections simply come out
    // empty rather than needing a null check downstream.
    val spotifyHomeFeed by (spotifyBridge?.homeFeed ?: flowOf(emptyList<SpotifyHomeSection>()))
        .collectAsStateWithLifecycle(initialValue = emptyList())
    // Liked Songs (saved tracks).
    val likedTracks by (spotifyBridge?.likedTracks ?: flowOf(emptyList<SpotifyTrackItem>()))
        .collectAsStateWithLifecycle(initialValue = emptyList())
    val tvScope = rememberCoroutineScope()

    // Refresh the home feed when the composable first appears, then re-fetch it every
    // 30 minutes for as long as it stays visible.
    LaunchedEffect(Unit) {
        // Reloads the home data and resyncs the Spotify library when signed in and no sync is running.
        fun refresh() {
            viewModel.loadHomeData()
            // Comparing with != true also allows a sync when isSyncing holds null, and it skips
            // starting a second sync while one is still running.
            if (spotifyBridge != null && spotifyBridge.authManager.isLoggedIn && spotifyBridge.isSyncing.value != true) {
                spotifyBridge.syncLibrary()
            }
        }
        refresh()
        while (true) {
            // 30 × 60 × 1000 = 1,800,000 ms. The loop ends only when the effect is cancelled,
            // which happens when this composable leaves composition.
            delay(30 * 60 * 1000L)
            refresh()
        }
    }

    // Plays a Spotify Liked Songs track through the shared player.
    val likedPlayer = remember {
        // Created once, without keys, so it keeps the player connection, bridge and scope seen on
        // first composition for as long as this screen stays composed.
        TvSpotifyQueuePlayer(playerConnection, spotifyBridge, tvScope)
    }

    // Songs: home-feed songs and quick picks, interleaved with Spotify Liked Songs.
    val ytSongs = remember(homePage, quickPicks, likedTracks) {
        // Order matters for distinctBy, which keeps the first occurrence: home-feed songs come
        // before quick picks, so a quick pick repeating a home song is dropped. Spotify ids get an
        // "sp_" prefix so a clash with a YouTube id does not remove either.
        homePage?.sections.orEmpty()
            .flatMap { it.items }
            .filterIsInstance<SongItem>()
            .map { item ->
                TvShelfItem(
                    id = item.id,
                    title = item.title,
                    subtitle = item.artists?.joinToArtistString(" \u00b7 ") { it.name }.orEmpty(),
                    thumbnail = item.thumbnail,
                    source = TvSourceYt,
                    kind = TvObjKind.SONG,
                    meta = fmtDuration(item.duration ?: 0),
                    onClick = { playYtSong(playerConnection, item) },
                )
            }
            .plus(quickPicks.orEmpty().map { song ->
                TvShelfItem(
                    id = song.id,
                    title = song.title,
                    subtitle = song.artists.joinToString(" \u00b7 ") { it.name },
                    thumbnail = song.thumbnailUrl.orEmpty(),
                    source = TvSourceYt,
                    kind = TvObjKind.SONG,
                    onClick = {
                        playYtSong(
                            playerConnection,
                            SongItem(song.id, song.title, song.artists.map { Artist(it.name, it.id) }, thumbnail = song.thumbnailUrl.orEmpty()),
                        )
                    },
                )
            })
            // Spotify Liked Songs, interleaved 1:1 with the YouTube Music songs.
            .let { yt ->
                val spotify = likedTracks.mapIndexed { index, track ->
                    TvShelfItem(
                        id = "sp_${track.id}",
                        title = track.title,
                        subtitle = track.artist,
                        thumbnail = track.imageUrl.ifBlank { null },
                        source = TvSourceSpotify,
                        kind = TvObjKind.SONG,
                        meta = fmtDuration((track.durationMs / 1000L).toInt()),
                        onClick = { likedPlayer.playFromIndex(likedTracks, index, "Liked Songs") },
                    )
                }
                // YouTube items lead each pair, and the longer list's tail is kept; for example
                // three YouTube songs and one liked track give Y1, S1, Y2, Y3.
                interleaveTv(yt, spotify)
            }
            .distinctBy { it.id }
    }

    // Albums / singles, plus albums pulled from the Spotify home feed.
    val albums = remember(homePage, explorePage, spotifyHomeFeed) {
        // Home-feed albums come before explore new releases, so an album present in both keeps the
        // home entry after distinctBy.
        val ytSide = homePage?.sections.orEmpty()
            .flatMap { it.items }
            .filterIsInstance<AlbumItem>()
            .plus(explorePage?.newReleaseAlbums.orEmpty())
            .map { item ->
                TvShelfItem(
                    id = item.id,
                    title = item.title,
                    subtitle = item.artists?.joinToArtistString(" \u00b7 ") { it.name }.orEmpty(),
                    thumbnail = item.thumbnail,
                    source = TvSourceYt,
                    kind = TvObjKind.ALBUM,
                    meta = item.year?.toString().orEmpty(),
                    onClick = { navController.navigate("album/${item.id}") },
                )
            }
        // Zip the YouTube Music and Spotify album rows 1:1.
        val spotifySide = spotifyHomeFeed
            .orEmpty()
            .flatMap { it.items }
            .filterIsInstance<SpotifyHomeItem.Album>()
            .map { album ->
                TvShelfItem(
                    id = "sp_${album.id}",
                    title = album.name,
                    subtitle = album.artist,
                    thumbnail = album.imageUrl,
                    source = TvSourceSpotify,
                    kind = TvObjKind.ALBUM,
                    onClick = { navController.navigate("spotify_album/${album.id}?name=${album.name}") },
                )
            }
        // Dedup runs after interleaving, so a repeated id keeps whichever copy reached the merged
        // list first.
        interleaveTv(ytSide, spotifySide).distinctBy { it.id }
    }

    val playlists = remember(homePage, spotifyHomeFeed) {
        val ytSide = homePage?.sections.orEmpty()
            .flatMap { it.items }
            .filterIsInstance<PlaylistItem>()
            .map { item ->
                TvShelfItem(
                    id = item.id,
                    title = item.title,
                    subtitle = item.author?.name ?: "PLAYLIST",
                    thumbnail = item.thumbnail,
                    source = TvSourceYt,
                    kind = TvObjKind.PLAYLIST,
                    meta = item.songCountText.orEmpty(),
                    onClick = { navController.navigate("online_playlist/${item.id}") },
                )
            }
        // Zip the YouTube Music and Spotify playlist rows 1:1.
        val spotifySide = spotifyHomeFeed
            .orEmpty()
            .flatMap { it.items }
            .filterIsInstance<SpotifyHomeItem.Playlist>()
            .map { playlist ->
                TvShelfItem(
                    id = "sp_${playlist.id}",
                    title = playlist.name,
                    subtitle = playlist.trackCount.takeIf { it > 0 }?.let { "$it SONGS" } ?: "PLAYLIST",
                    thumbnail = playlist.imageUrl,
                    source = TvSourceSpotify,
                    kind = TvObjKind.PLAYLIST,
                    meta = playlist.trackCount.toString(),
                    onClick = { navController.navigate("spotify_playlist/${playlist.id}?name=${playlist.name}") },
                )
            }
        // Spotify playlists with a zero track count show "PLAYLIST" as the subtitle, but meta
        // still holds "0".
        interleaveTv(ytSide, spotifySide).distinctBy { it.id }
    }

    // Artists (deduped): YouTube Music artists and the first credited artist of songs and albums,
    // plus Spotify artists.
    val artists = remember(homePage, spotifyHomeFeed) {
        // Explicit artist items go in first and are not recorded in seen, so an artist that also
        // appears as a first credit is only dropped by the final distinctBy, which keeps this
        // earlier entry.
        val out = mutableListOf<TvShelfItem>()
        val sections = homePage?.sections.orEmpty()
        sections.flatMap { it.items }
            .filterIsInstance<ArtistItem>()
            .forEach { item ->
                out += TvShelfItem(
                    id = item.id,
                    title = item.title,
                    subtitle = "DOSSIER FILE",
                    thumbnail = item.thumbnail,
                    source = TvSourceYt,
                    kind = TvObjKind.ARTIST,
                    onClick = { navController.navigate("artist/${item.id}") },
                )
            }
        val seen = mutableSetOf<String>()
        // Only songs and albums with a non-empty artist list produce an entry. The thumbnail is
        // the song or album art, not an artist image.
        sections.flatMap { it.items }.forEach { item ->
            val (artId, artName, artThumb) = when (item) {
                is SongItem -> item.artists?.firstOrNull()?.let { Triple(it.id, it.name, item.thumbnail) }
                is AlbumItem -> item.artists?.firstOrNull()?.let { Triple(it.id, it.name, item.thumbnail) }
                else -> null
            } ?: return@forEach
            // Credited artists without an id are skipped, because the id is both the dedup key and
            // the navigation target.
            val id = artId ?: return@forEach
            if (seen.add(id)) {
                out += TvShelfItem(
                    id = id,
                    title = artName,
                    subtitle = "DOSSIER FILE",
                    thumbnail = artThumb,
                    source = TvSourceYt,
                    kind = TvObjKind.ARTIST,
                    onClick = { navController.navigate("artist/$id") },
                )
            }
        }

        // Zip the YouTube Music and Spotify artist rows 1:1.
        val spotifySide = spotifyHomeFeed
            .orEmpty()
            .flatMap { it.items }
            .filterIsInstance<SpotifyHomeItem.Artist>()
            .map { artist ->
                TvShelfItem(
                    id = "sp_${artist.id}",
                    title = artist.name,
                    subtitle = "DOSSIER FILE",
                    thumbnail = artist.imageUrl,
                    source = TvSourceSpotify,
                    kind = TvObjKind.ARTIST,
                    onClick = { navController.navigate("spotify_artist/${artist.id}?name=${artist.name}") },
                )
            }
        // This is the only dedup between explicit artist items and credited artists; Spotify
        // entries cannot collide with them because of their prefix.
        interleaveTv(out, spotifySide).distinctBy { it.id }
    }

    val chrome = LocalTvChromeState.current
    val insets = LocalPlayerAwareWindowInsets.current.asPaddingValues()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        contentPadding = PaddingValues(
            top = TvHeaderClearance,
            bottom = insets.calculateBottomPadding() + 32.dp,
        ),
    ) {
        item(key = "tv_header") {
            TvHeader(onOpenSettings = { chrome.settingsOpen = true }, modifier = Modifier.padding(bottom = 18.dp))
        }
        item(key = "tv_hero") {
            TvHero(
                title = mediaMetadata?.title ?: "CICADA",
                subtitle = mediaMetadata?.artists?.joinToString(" \u00b7 ") { it.name } ?: "AUDIO OBJECT SYSTEM",
                artworkUrl = mediaMetadata?.thumbnailUrl,
                isPlaying = isPlaying,
                onPlay = {
                if (mediaMetadata == null) {
                    // Only a YouTube song is used to start playback from idle, so the hero does
                    // nothing when the songs row holds only Spotify tracks or is empty.
                    ytSongs.firstOrNull { it.source == TvSourceYt }?.onClick?.invoke()
                } else {
                    playerConnection.togglePlayPause()
                }
            },
            )
        }

        item(key = "tv_singles_head") { }
        if (ytSongs.isNotEmpty()) {
            // Rows are capped, at 24 songs here, 20 albums, 20 playlists and 24 artists. The full
            // lists are still built and deduplicated beforehand.
            item(key = "tv_singles") { TvShelfRow(items = ytSongs.take(24), cardWidth = 176.dp) }
        } else {
            item(key = "tv_singles_empty") { TvSectionEmpty() }
        }

        item(key = "tv_albums_head") { }
        if (albums.isNotEmpty()) {
            item(key = "tv_albums") { TvShelfRow(items = albums.take(20), cardWidth = 244.dp) }
        } else {
            item(key = "tv_albums_empty") { TvSectionEmpty() }
        }

        item(key = "tv_playlists_head") { }
        if (playlists.isNotEmpty()) {
            item(key = "tv_playlists") { TvShelfRow(items = playlists.take(20), cardWidth = 176.dp) }
        } else {
            item(key = "tv_playlists_empty") { TvSectionEmpty() }
        }

        item(key = "tv_artists_head") { }
        if (artists.isNotEmpty()) {
            item(key = "tv_artists") { TvDossierRow(items = artists.take(24)) }
        } else {
            item(key = "tv_artists_empty") { TvSectionEmpty() }
        }

        item(key = "tv_recent_head") { }
        item(key = "tv_recent") {
            Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                // The first six entries of the merged songs list, which can include Spotify
                // tracks. Numbering starts at 1.
                ytSongs.take(6).forEachIndexed { index, item ->
                    TvTrackRow(
                        trackNo = index + 1,
                        title = item.title,
                        artist = "${item.subtitle} / ${item.source}",
                        length = item.meta,
                        playing = item.id == mediaMetadata?.id,
                        onClick = item.onClick,
                    )
                }
            }
        }
        item(key = "tv_bottom") { }
    }
}

@Composable
internal fun TvSectionEmpty(modifier: Modifier = Modifier) {
    TvText(
        "NO OBJECTS ARCHIVED",
        TvType.monoSm,
        TvColors.faint,
        modifier
            .fillMaxWidth()
            .padding(vertical = 14.dp),
        true,
        textAlign = TextAlign.Center,
    )
}

@Composable
fun TvHero(
    title: String,
    subtitle: String,
    artworkUrl: String?,
    isPlaying: Boolean,
    onPlay: () -> Unit,
) {
    // Dynamic accent pulled from the current track's artwork.
    val context = LocalContext.current
    var colorTarget by remember { mutableStateOf(tvPalette[0]) }
    // Keyed on the URL, so a new track cancels any extraction still running for the previous
    // artwork.
    LaunchedEffect(artworkUrl) {
        // With no artwork, the accent returns to the default palette colour instead of keeping the
        // previous track's colour.
        if (artworkUrl.isNullOrBlank()) {
            colorTarget = tvPalette[0]
            return@LaunchedEffect
        }
        // Decode a small software bitmap of the artwork and extract its theme color.
        colorTarget = try {
            // Hardware bitmaps cannot be read pixel by pixel, so a 96px software bitmap is decoded
            // for colour extraction. The caching lets AsyncImage reuse the same download.
            val request = ImageRequest.Builder(context).data(artworkUrl).size(96)
                .allowHardware(false).memoryCachePolicy(CachePolicy.ENABLED)
                .diskCachePolicy(CachePolicy.ENABLED).build()
            // A failed load gives null here, and any other exception falls through to the catch,
            // so the accent always ends up either the extracted colour or tvPalette[0].
            val result = runCatching { SingletonImageLoader.get(context).execute(request) }.getOrNull()
            result?.image?.toBitmap()?.extractThemeColor() ?: tvPalette[0]
        } catch (e: Exception) {
            tvPalette[0]
        }
    }
    val animatedAccent by animateColorAsState(
        targetValue = colorTarget,
        animationSpec = tween(700, easing = TvMotion.smooth),
        label = "heroColor",
    )
    // Accents at or below 0.55 luminance take white text; brighter ones take TvColors.onPaper.
    val isDark = animatedAccent.luminance() <= 0.55f
    val onAccent = if (isDark) Color.White else TvColors.onPaper

    val pressInteraction = remember { MutableInteractionSource() }
    val playPressed by pressInteraction.collectIsPressedAsState()
    val haptics = rememberCicadaHaptics()
    // Disc art rotates continuously; faster while playing.
    val infinite = rememberInfiniteTransition(label = "tvHeroDisc")
    // The turn time depends on isPlaying: TvMotion.heroSpinMs per turn while playing, and 14,000
    // ms per turn otherwise.
    val heroSpin by infinite.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(if (isPlaying) TvMotion.heroSpinMs else 14_000, easing = LinearEasing),
            repeatMode = RepeatMode.Restart,
        ),
        label = "heroDiscRot",
    )

    // Art-library hero: a themed block filling the row - huge type pinned top-left and the spinning
    // disc art nestled into the right edge.
    // Size the greeting by its longest word.
    val greet = remember {
        // Computed once, without keys, so the greeting keeps the hour from first composition.
        // Hours 5–11 are morning, 12–16 afternoon, 17–21 evening, and 22–4 night.
        when (LocalTime.now().hour) {
            in 5..11 -> "GOOD\nMORNING"
            in 12..16 -> "GOOD\nAFTERNOON"
            in 17..21 -> "GOOD\nEVENING"
            else -> "GOOD\nNIGHT"
        }
    }
    // For example, "AFTERNOON" has 9 letters and gets 46sp, "MORNING" and "EVENING" have 7 and get
    // 54sp, and "NIGHT" has 5 and gets 60sp. The fallback of 7 applies only if there are no words.
    val longest = greet.replace("\n", " ").split(" ").maxByOrNull { it.length }?.length ?: 7
    val heroFont = when {
        longest <= 6 -> 60
        longest == 7 -> 54
        longest == 8 -> 50
        else -> 46
    }
    // A line height below the font size packs the two greeting lines tightly; at 54sp the line
    // height is 42.12sp.
    val heroTextStyle = TvType.hero.copy(fontSize = heroFont.sp, lineHeight = (heroFont * 0.78f).sp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .hardShadow(
                offset = 6.dp,
                radius = TvShapes.r16,
            )
            .clip(TvShapes.r16)
            .background(animatedAccent)
            .padding(17.dp)
            .height(296.dp),
    ) {
        Column(modifier = Modifier.align(Alignment.TopStart)) {
            TvEyebrow("NOW PLAYING / ARCHIVE 001", color = if (isDark) Color.White.copy(alpha = 0.80f) else TvColors.muted)
            Spacer(modifier = Modifier.height(10.dp))
            TvText(
                greet,
                type = heroTextStyle,
                color = onAccent,
                maxLines = 2,
            )
        }

        // Disc, pushed past the right edge so part of its face stays in view.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .offset(x = 118.dp)
                .size(236.dp)
                .graphicsLayer { rotationZ = heroSpin },
            contentAlignment = Alignment.Center,
        ) {
            Box(modifier = Modifier.fillMaxSize().clip(CircleShape).background(TvColors.objectBg))
            // Vinyl grooves: concentric rings.
            Canvas(modifier = Modifier.fillMaxSize()) {
                val cx = size.width / 2f
                val cy = size.height / 2f
                val maxR = size.minDimension / 2f
                // Four rings at fixed fractions of the radius. The stroke is 1.2% of the disc
                // size, about 2.8dp on the 236dp disc.
                listOf(0.78f, 0.62f, 0.46f, 0.34f).forEach { f ->
                    drawCircle(
                        color = TvColors.groove,
                        radius = maxR * f,
                        center = Offset(cx, cy),
                        style = Stroke(width = size.minDimension * 0.012f),
                    )
                }
            }
            // Centre label: the artwork, or a note glyph when there is none.
            if (!artworkUrl.isNullOrBlank()) {
                AsyncImage(
                    model = artworkUrl,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(62.dp).clip(CircleShape),
                )
            } else {
                Box(
                    modifier = Modifier.size(62.dp).clip(CircleShape).background(TvColors.accent),
                    contentAlignment = Alignment.Center,
                ) {
                    TvText("♫", type = TvType.mono, color = Color.White, fontSize = 22.sp)
                }
            }
        }

        // Source line along the bottom, clear of the play disc.
        Row(
            modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth().padding(start = 0.dp, top = 8.dp, end = 56.dp, bottom = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            // A blank title gives a placeholder. The caller supplies "CICADA" when nothing is
            // loaded, so the placeholder shows only for a truly blank track title.
            TvText(
                if (title.isBlank()) "NOTHING LOADED" else "$title / $subtitle",
                type = TvType.monoXs,
                color = onAccent.copy(alpha = 0.75f),
                maxLines = 1,
            )
        }
        // Play disc in the bottom-right corner.
        Box(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                // Pressing nudges the disc 2dp down and right.
                .offset(if (playPressed) 2.dp else 0.dp, if (playPressed) 2.dp else 0.dp)
                .hardShadow(offset = 3.dp, radius = TvShapes.circle)
                .clip(CircleShape)
                .background(TvColors.objectBg)
                .border(1.dp, Color(0xFF303030), CircleShape)
                .clickable(interactionSource = pressInteraction, indication = null) {
                    // The haptic fires before the action, so the feedback happens even if onPlay
                    // does nothing.
                    haptics.playPause()
                    onPlay()
                },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(if (isPlaying) R.drawable.pause else R.drawable.play),
                contentDescription = "Play / Pause",
                modifier = Modifier.size(18.dp),
                tint = TvColors.paper,
            )
        }
    }
}

@Composable
private fun TvShelfCard(item: TvShelfItem, index: Int, width: Dp, onClick: () -> Unit) {
    Column(modifier = Modifier.width(width)) {
        // Square object art with a kind tag top-left and the source tag top-right.
        Box(
            modifier = Modifier
                .width(width)
                .height(width)
                .clip(TvShapes.r6)
                .background(TvColors.cardBg)
                .border(1.dp, TvColors.cardBorder, TvShapes.r6)
                .tvClickable(onClick = onClick),
        ) {
            when (item.kind) {
                // The accent is derived from the item id, so a card keeps the same colour wherever
                // it appears. Numbering starts at 1 from the row position.
                TvObjKind.SONG -> VinylObject(color = tvColorFor(item.id), artworkUrl = item.thumbnail, index = index + 1, durationLabel = item.meta)
                TvObjKind.ALBUM -> CassetteObject(color = tvColorFor(item.id), artworkUrl = item.thumbnail, yearLabel = item.meta, title = item.title, artistName = item.subtitle)
                // Spotify playlists store a plain track count in meta, which parses. YouTube meta
                // is songCountText, and any text that is not a bare integer falls back to 0.
                TvObjKind.PLAYLIST -> FloppyObject(color = tvColorFor(item.id), artworkUrl = item.thumbnail, objectCount = item.meta.toIntOrNull() ?: 0, title = item.title)
                TvObjKind.ARTIST -> DossierObject(color = tvColorFor(item.id), artworkUrl = item.thumbnail, name = item.title, fileId = item.id)
            }
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(5.dp)
                    .background(Color.Black.copy(alpha = 0.88f))
                    .border(1.dp, TvColors.cardBorder, TvShapes.r4)
                    .padding(horizontal = 5.dp, vertical = 2.dp),
            ) {
                TvText(
                    when (item.kind) {
                        TvObjKind.SONG -> "SONG"
                        TvObjKind.ALBUM -> "ALBUM"
                        TvObjKind.PLAYLIST -> "PLAYLIST"
                        TvObjKind.ARTIST -> "DOSSIER"
                    },
                    TvType.monoXs,
                    TvColors.text,
                    Modifier,
                    true,
                    fontSize = 7.sp,
                )
            }
            TvSourceTag(text = item.source, modifier = Modifier.align(Alignment.TopEnd).padding(5.dp))
        }
        Spacer(modifier = Modifier.height(7.dp))
        TvText(
            item.title,
            type = TvType.itemTitle,
            color = TvColors.text,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(modifier = Modifier.height(3.dp))
        TvText(
            item.subtitle,
            TvType.monoSm,
            TvColors.muted,
            Modifier,
            true,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun TvShelfRow(items: List<TvShelfItem>, cardWidth: Dp) {
    val shelfState = rememberLazyListState()
    shelfState.tvShelfScrollHaptics()
    LazyRow(
        state = shelfState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(11.dp),
    ) {
        items(items.size) { index ->
            val item = items[index]
            TvShelfCard(item = item, index = index, width = cardWidth, onClick = item.onClick)
        }
    }
}

@Composable
private fun TvDossierRow(items: List<TvShelfItem>) {
    val shelfState = rememberLazyListState()
    shelfState.tvShelfScrollHaptics()
    LazyRow(
        state = shelfState,
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(11.dp),
    ) {
        items(items.size) { index ->
            val item = items[index]
            // Artist cards use a fixed width of 176dp rather than a per-row width.
            TvShelfCard(item = item, index = index, width = 176.dp, onClick = item.onClick)
        }
    }
}
