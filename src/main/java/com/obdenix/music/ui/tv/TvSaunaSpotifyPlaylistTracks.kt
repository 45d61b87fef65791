/*
 * Suspending loader that returns the bridge's tracks for one playlist id unchanged; call it from a
 * coroutine.
 */
package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyTrackItem

/** Spotify playlist tracks. */
internal class TvSaunaSpotifyPlaylistTracks(
  private val bridge: com.velrabex.spotifywrapper.SpotifyBridge,
  private val playlistId: String,
) {
  suspend operator fun invoke(): List<SpotifyTrackItem> = bridge.getPlaylistTracks(playlistId)
}
