/*
 * Builds the rows and grid cells that show songs, albums, artists and playlists, both online and
 * local. Every row goes through the private ListItem, a 64dp line of optional number, thumbnail,
 * title, subtitle and trailing content. Artwork in rows and cells goes through ItemThumbnail,
 * which dims the active item under playing bars or a play mark. The library variants add
 * navigation: they read the nav controller from LocalNavController and attach tap handlers built
 * by AlbumClick, ArtistClick and PlaylistClick. The album row's long press opens AlbumMenu in the
 * shared MenuState.
 */
package com.obdenix.music.ui.component

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope

import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.YTItem
import com.obdenix.music.R
import com.obdenix.music.constants.listThumbnailSize
import com.obdenix.music.LocalNavController
import com.obdenix.music.db.entities.Album
import com.obdenix.music.db.entities.Artist
import com.obdenix.music.db.entities.Playlist
import com.obdenix.music.ui.menu.AlbumMenu
import com.obdenix.music.ui.screens.library.AlbumClick
import com.obdenix.music.ui.screens.library.ArtistClick
import com.obdenix.music.ui.screens.library.PlaylistClick
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaDimensions
import com.obdenix.music.ui.theme.CicadaShapes
import com.obdenix.music.ui.theme.CicadaSpacing
import com.obdenix.music.ui.theme.CicadaType
import com.obdenix.music.utils.joinToArtistString
import com.obdenix.music.utils.makeTimeString

/**
 * A row for an online song (or album, artist, playlist). [index], when given, is the number shown
 * before the thumbnail. The active row is lit and its thumbnail shows the playing bars.
 */
@Composable
fun YouTubeListItem(
    item: YTItem,
    isActive: Boolean = false,
    isPlaying: Boolean = false,
    trailingContent: @Composable RowScope.() -> Unit = {},
    modifier: Modifier = Modifier,
    index: Int? = null,
) {
    // Artists get a round thumbnail and everything else the control shape. The subtitle comes from
    // YTItem.subtitle, which is null for an artist, so an artist row shows a single line.
    ListItem(
        title = item.title,
        subtitle = item.subtitle(),
        thumbnail = {
            ItemThumbnail(
                url = item.thumbnailUrl(),
                isActive = isActive,
                isPlaying = isPlaying,
                shape = if (item is ArtistItem) CircleShape else CicadaShapes.Control,
                modifier = Modifier.size(listThumbnailSize),
            )
        },
        isActive = isActive,
        modifier = modifier,
        index = index,
        trailingContent = trailingContent,
    )
}

/**
 * A grid cell for an online album or artist: artwork of [thumbnailRatio] (width / height) over the
 * title and credit; artists are drawn round. Its width is a card's unless the caller sets one.
 */
@Composable
fun YouTubeGridItem(
    item: YTItem,
    thumbnailRatio: Float = 1f,
    isActive: Boolean = false,
    isPlaying: Boolean = false,
    // the screen's scope, for work a cell starts that must outlive its composition
    @Suppress("UNUSED_PARAMETER") coroutineScope: CoroutineScope? = null,
    modifier: Modifier = Modifier,
) {
    // This one test drives the whole cell. An artist gets the circle width, centered alignment, a
    // square round thumbnail and a one-line title. Everything else gets the card width, start
    // alignment, thumbnailRatio and two title lines. Example: thumbnailRatio 16f / 9f on an album
    // gives artwork as wide as the card and 9/16 of that width tall.
    val isArtist = item is ArtistItem
    Column(
        modifier = modifier
            .width(if (isArtist) CicadaDimensions.ArtistCircle else CicadaDimensions.AlbumCard)
            .padding(vertical = CicadaSpacing.Sm),
        horizontalAlignment = if (isArtist) Alignment.CenterHorizontally else Alignment.Start,
    ) {
        ItemThumbnail(
            url = item.thumbnailUrl(),
            isActive = isActive,
            isPlaying = isPlaying,
            shape = if (isArtist) CircleShape else CicadaShapes.Card,
            modifier = Modifier.fillMaxWidth().aspectRatio(if (isArtist) 1f else thumbnailRatio),
        )
        Spacer(Modifier.height(CicadaSpacing.Sm))
        Text(
            text = item.title,
            style = CicadaType.ItemTitle,
            color = if (isActive) CicadaColors.TextHigh else CicadaColors.TextPrimary,
            maxLines = if (isArtist) 1 else 2,
            overflow = TextOverflow.Ellipsis,
            textAlign = if (isArtist) TextAlign.Center else TextAlign.Start,
        )
        // An artist cell gets no subtitle line at all, since subtitle() returns null for it.
        item.subtitle()?.let {
            Text(text = it, style = CicadaType.Secondary, color = CicadaColors.TextSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/**
 * A row for a local playlist: its own cover, else a collage of its first four songs' covers. An
 * [autoPlaylist] (liked, downloaded ...) has no cover of its own and shows the playlist icon.
 */
@Composable
fun PlaylistListItem(
    playlist: Playlist,
    modifier: Modifier = Modifier,
    autoPlaylist: Boolean = false,
) {
    // Songs without art are dropped first, so the counts in the when below are of covers that can
    // be drawn, not of songs.
    val thumbnails = playlist.songThumbnails.filterNotNull()
    ListItem(
        title = playlist.playlist.name,
        subtitle = pluralStringResource(R.plurals.n_song, playlist.songCount, playlist.songCount),
        thumbnail = {
            val thumbnailModifier = Modifier.size(listThumbnailSize).clip(CicadaShapes.Control)
            when {
                // The branches are tried in order: the playlist's own cover, then a 2x2 collage
                // when four or more covers exist, then the first cover when there are one to
                // three, and otherwise the icon on a glass tile. An auto playlist skips every
                // branch but the last. Example: a playlist with no cover and three songs with art
                // shows the first song's art alone.
                !autoPlaylist && playlist.playlist.thumbnailUrl != null ->
                    ItemThumbnail(playlist.playlist.thumbnailUrl, shape = CicadaShapes.Control, modifier = Modifier.size(listThumbnailSize))
                // The clip is on the column, so the four images are cut to the control shape as
                // one tile rather than each being rounded.
                !autoPlaylist && thumbnails.size >= 4 -> Column(thumbnailModifier) {
                    // take(4) caps the collage at four covers even for longer playlists, and
                    // chunked(2) makes two rows of two. weight(1f) on the rows and cells splits
                    // the tile into equal quarters.
                    thumbnails.take(4).chunked(2).forEach { pair ->
                        Row(Modifier.weight(1f).fillMaxWidth()) {
                            pair.forEach { url ->
                                AsyncImage(model = url, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.weight(1f).fillMaxSize())
                            }
                        }
                    }
                }
                !autoPlaylist && thumbnails.isNotEmpty() ->
                    ItemThumbnail(thumbnails.first(), shape = CicadaShapes.Control, modifier = Modifier.size(listThumbnailSize))
                else -> Box(thumbnailModifier.background(CicadaColors.GlassRegular), contentAlignment = Alignment.Center) {
                    Icon(painterResource(R.drawable.queue_music), contentDescription = null, tint = CicadaColors.TextSecondary)
                }
            }
        },
        modifier = modifier,
    )
}

/** A library album row: a tap opens the album, a long press its menu. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LibraryAlbumListItem(
    modifier: Modifier = Modifier,
    menuState: MenuState,
    album: Album,
    isActive: Boolean = false,
    isPlaying: Boolean = false,
) {
    // Read here, outside the click lambdas, because a composition local can only be read during
    // composition.
    val navController = LocalNavController.current
    // The subtitle joins artist names with joinToString's default comma separator. A long press
    // calls show with a new menu body, which replaces any previous content, and hands AlbumMenu
    // the sheet's dismiss.
    ListItem(
        title = album.title,
        subtitle = album.artists.joinToString { it.name },
        thumbnail = {
            ItemThumbnail(album.thumbnailUrl, shape = CicadaShapes.Control, isActive = isActive, isPlaying = isPlaying, modifier = Modifier.size(listThumbnailSize))
        },
        isActive = isActive,
        modifier = modifier.combinedClickable(
            onClick = AlbumClick(navController, album),
            onLongClick = { menuState.show { AlbumMenu(album, navController, menuState::dismiss) } },
        ),
    )
}

/** A library artist row, drawn round; a tap opens the artist. */
@Composable
fun LibraryArtistListItem(
    menuState: MenuState,
    coroutineScope: CoroutineScope,
    artist: Artist,
    modifier: Modifier = Modifier,
) {
    val navController = LocalNavController.current
    // Artists have no subtitle, so this row is a single title line beside a round thumbnail, and
    // it has no long-press action.
    ListItem(
        title = artist.artist.name,
        subtitle = null,
        thumbnail = { ItemThumbnail(artist.thumbnailUrl, shape = CircleShape, modifier = Modifier.size(listThumbnailSize)) },
        modifier = modifier.clickable(onClick = ArtistClick(navController, artist)),
    )
}

/** The grid cell of a library artist: round artwork over the name; a tap opens the artist. */
@Composable
fun LibraryArtistGridItem(
    modifier: Modifier = Modifier,
    artist: Artist,
    menuState: MenuState,
    coroutineScope: CoroutineScope,
) {
    val navController = LocalNavController.current
    // The clickable comes before the padding, so the whole cell, padding included, answers the
    // tap.
    Column(modifier.clickable(onClick = ArtistClick(navController, artist)).padding(CicadaSpacing.Sm), horizontalAlignment = Alignment.CenterHorizontally) {
        ItemThumbnail(artist.thumbnailUrl, shape = CircleShape, modifier = Modifier.fillMaxWidth().aspectRatio(1f))
        Text(artist.artist.name, style = CicadaType.ItemTitle, color = CicadaColors.TextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** A library playlist row; a tap opens the playlist (the online view for an empty remote one). */
@Composable
fun LibraryPlaylistListItem(
    menuState: MenuState,
    coroutineScope: CoroutineScope,
    playlist: Playlist,
    modifier: Modifier = Modifier,
) {
    val navController = LocalNavController.current
    // The click is added to the caller's modifier before PlaylistListItem passes it on to
    // ListItem, so the whole row is the tap target.
    PlaylistListItem(playlist, modifier.clickable(onClick = PlaylistClick(playlist, navController)))
}

/** Thumbnail, number, title and subtitle, then [trailingContent] at the end. */
@Composable
private fun ListItem(
    title: String,
    subtitle: String?,
    thumbnail: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    isActive: Boolean = false,
    index: Int? = null,
    trailingContent: @Composable RowScope.() -> Unit = {},
) {
    // The highlight is applied before the padding, so it fills the full 64dp row edge to edge
    // while the content sits inset by the large spacing.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .background(if (isActive) CicadaColors.Soft else Color.Transparent)
            .padding(horizontal = CicadaSpacing.Lg),
        horizontalArrangement = Arrangement.spacedBy(CicadaSpacing.Md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The number gets a fixed 24dp, so rows with one- and two-digit numbers keep their
        // thumbnails lined up.
        index?.let {
            Text(
                text = it.toString(),
                style = CicadaType.Secondary,
                color = CicadaColors.TextFaint,
                textAlign = TextAlign.Center,
                modifier = Modifier.width(24.dp),
            )
        }
        thumbnail()
        // weight(1f) gives the text column the space left after the number, thumbnail and trailing
        // content. Long titles therefore ellipsize instead of pushing the trailing content off the
        // row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = CicadaType.ItemTitle,
                color = if (isActive) CicadaColors.TextHigh else CicadaColors.TextPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            subtitle?.let {
                Text(text = it, style = CicadaType.Secondary, color = CicadaColors.TextSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        trailingContent()
    }
}

/** Artwork clipped to [shape]; on the active item it is dimmed under the playing bars (or a play mark while paused). */
@Composable
private fun ItemThumbnail(
    url: String?,
    shape: Shape,
    modifier: Modifier = Modifier,
    isActive: Boolean = false,
    isPlaying: Boolean = false,
) {
    // The skeleton color behind the image shows while it loads or whenever nothing is drawn over
    // it. The clip bounds both the image and the dimming overlay.
    Box(modifier = modifier.clip(shape).background(CicadaColors.SkeletonBase), contentAlignment = Alignment.Center) {
        AsyncImage(model = url, contentDescription = null, contentScale = ContentScale.Crop, modifier = Modifier.fillMaxSize())
        if (isActive) {
            Box(Modifier.fillMaxSize().background(CicadaColors.DimMax), contentAlignment = Alignment.Center) {
                // The overlay appears on the active item even when paused: bars while playing, and
                // a play icon otherwise.
                if (isPlaying) {
                    PlayingIndicator(color = Color.White, modifier = Modifier.height(18.dp), barCount = 3, barWidth = 3.dp)
                } else {
                    Icon(painterResource(R.drawable.play), contentDescription = null, tint = Color.White, modifier = Modifier.size(20.dp))
                }
            }
        }
    }
}

/**
 * The when has no else branch: its four branches cover every YTItem subtype, so a new subtype
 * would stop this from compiling until it is handled.
 */
private fun YTItem.thumbnailUrl(): String? = when (this) {
    is SongItem -> thumbnail
    is AlbumItem -> thumbnail
    is ArtistItem -> thumbnail
    is PlaylistItem -> thumbnail
}

// "Artist, Artist • 3:25" for a song, "Artist • 2021" for an album; nothing for an artist.
private fun YTItem.subtitle(): String? = when (this) {
    is SongItem -> listOfNotNull(
        artists.joinToArtistString(", ") { it.name },
        duration?.let { makeTimeString(it * 1000L) },
    ).filter { it.isNotEmpty() }.joinToString(" • ")
    is AlbumItem -> listOfNotNull(artists?.joinToArtistString(", ") { it.name }, year?.toString())
        .filter { it.isNotEmpty() }.joinToString(" • ")
    is ArtistItem -> null
    is PlaylistItem -> listOfNotNull(author?.name, songCountText).joinToString(" • ")
}
