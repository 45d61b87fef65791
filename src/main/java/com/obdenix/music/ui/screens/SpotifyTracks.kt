/*
 * Holds the pieces shared by the Spotify playlist, album and artist pages: a numbered track row, a
 * library grid card, and playFromIndex, which starts playback from a chosen track. The row shows
 * its number (or a play mark), cover, title and artist, and calls onPlay when tapped.
 * playFromIndex looks up a media item for the chosen track in a coroutine, raising
 * isSearchingYouTube while it waits. It then tells the bridge that playback started, plays a
 * one-item queue titled with the page name, and hands the tracks after that one to
 * addRemainingTracksToQueue.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaShapes
import com.obdenix.music.ui.theme.CicadaType
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A numbered Spotify track row of the playlist, album and artist pages; the current track is highlighted. */
@Composable
internal fun SpotifyTrackRow(index: Int, track: SpotifyTrackItem, isCurrentlyPlaying: Boolean, isPlaying: Boolean, onPlay: () -> Unit) {
    // clickable comes before padding, so the tap area includes the padding around the row.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onPlay).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The number turns into a play mark while this track is the one playing.
        Text(if (isCurrentlyPlaying && isPlaying) "▶" else "$index", style = CicadaType.Secondary, color = if (isCurrentlyPlaying) CicadaColors.TextHigh else CicadaColors.TextSecondary, modifier = Modifier.width(28.dp))
        // Until the cover loads, or if the URL is null, the skeleton background fills the 48dp
        // square.
        AsyncImage(
            model = track.imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.size(48.dp).clip(CicadaShapes.Control).background(CicadaColors.SkeletonBase),
        )
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives the texts the width left after the number and cover, so long titles are
        // ellipsised instead of pushing past the edge.
        Column(Modifier.weight(1f)) {
            Text(track.title, style = CicadaType.ItemTitle, color = if (isCurrentlyPlaying) CicadaColors.TextHigh else CicadaColors.TextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Text(track.artist, style = CicadaType.Secondary, color = CicadaColors.TextSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

// The form the decompiled item classes call with their composer.
@JvmName("SpotifyTrackRowWithComposer")
@Suppress("UNCHECKED_CAST")
internal fun SpotifyTrackRow(index: Int, track: SpotifyTrackItem, isCurrentlyPlaying: Boolean, isPlaying: Boolean, onPlay: () -> Unit, composer: Composer, changed: Int) =
    (@Composable { SpotifyTrackRow(index, track, isCurrentlyPlaying, isPlaying, onPlay) } as (Composer, Int) -> Unit)(composer, 1)

/** A Spotify library grid cell: square cover, name and a line under it. */
@Composable
internal fun SpotifyLibraryCard(name: String, subtitle: String, imageUrl: String?, onClick: () -> Unit) {
    // The whole card, padding included, responds to taps.
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(8.dp)) {
        // The cover is kept square at full width, for example 160dp by 160dp in a 160dp-wide cell,
        // and is cropped to fit.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(1f).clip(CicadaShapes.Control).background(CicadaColors.SkeletonBase),
        )
        Spacer(Modifier.height(6.dp))
        Text(name, style = CicadaType.ItemTitle, color = CicadaColors.TextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Text(subtitle, style = CicadaType.Secondary, color = CicadaColors.TextSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * Plays the track at [index] as soon as it resolves (isSearchingYouTube is true meanwhile), then queues
 * the tracks after it; a track that resolves to nothing plays nothing.
 */
internal fun playFromIndex(
    bridge: SpotifyBridge?,
    scope: CoroutineScope,
    tracks: MutableState<List<SpotifyTrackItem>>,
    isSearchingYouTube: MutableState<Boolean>,
    playerConnection: PlayerConnection,
    effectiveName: MutableState<String>,
    index: Int,
) {
    // An out-of-range index, such as 5 in a three-track list, returns without launching anything.
    val track = tracks.value.getOrNull(index) ?: return
    // The coroutine belongs to the caller's scope, so leaving the page cancels a lookup that is
    // still running.
    scope.launch {
        isSearchingYouTube.value = true
        // The finally block clears the flag even when the lookup throws; a null result ends the
        // coroutine with nothing played.
        val first = try { resolveTrackMediaItem(track) } finally { isSearchingYouTube.value = false } ?: return@launch
        // The bridge is told only once a media item has been found.
        bridge?.onPlaybackStarted(track.title, track.artist, track.imageUrl)
        // The queue starts with only the chosen track so it can play immediately; its title is the
        // page name read at this moment.
        playerConnection.playQueue(ListQueue(effectiveName.value, listOf(first)))
        // The remaining tracks are added afterwards from the MutableState, so they come from the
        // list as it stands when this call runs.
        addRemainingTracksToQueue(index, playerConnection, tracks)
    }
}
