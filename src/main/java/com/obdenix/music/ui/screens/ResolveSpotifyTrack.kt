/*
 * Resolves one track to a media item and pairs it with its index, so results can be matched back
 * to list positions.
 */
package com.obdenix.music.ui.screens

import androidx.media3.common.MediaItem
import com.velrabex.spotifywrapper.SpotifyTrackItem
import java.util.concurrent.CancellationException

internal suspend fun resolveSpotifyTrack(index: Int, track: SpotifyTrackItem): Pair<Int, MediaItem?> =
    try {
        index to resolveTrackMediaItem(track)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        index to null
    }
