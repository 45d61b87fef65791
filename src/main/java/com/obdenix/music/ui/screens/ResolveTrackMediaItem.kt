/*
 * Resolves one track to a media item by delegating to the track resolver, returning null if
 * unresolved.
 */
package com.obdenix.music.ui.screens

import androidx.media3.common.MediaItem
import com.obdenix.music.playback.SpotifyTrackResolver
import com.velrabex.spotifywrapper.SpotifyTrackItem

suspend fun resolveTrackMediaItem(track: SpotifyTrackItem): MediaItem? {
    return SpotifyTrackResolver.resolve(track)
}
