/*
 * Resolves one track to a media item, pairing the result with its index and turning any
 * non-cancellation failure into null.
 */
package com.obdenix.music.ui.screens

import androidx.media3.common.MediaItem
import com.velrabex.spotifywrapper.SpotifyTrackItem
import java.util.concurrent.CancellationException

private suspend fun resolveTrackForPlayback(index: Int, track: SpotifyTrackItem): Pair<Int, MediaItem?> =
    index to try {
        resolveTrackMediaItem(track)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
