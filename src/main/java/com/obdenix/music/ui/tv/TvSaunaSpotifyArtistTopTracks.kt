/*
 * Suspending loader that returns the bridge's top tracks for one artist id unchanged; call it from
 * a coroutine.
 */
package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyTrackItem

/** Spotify top tracks for an artist. */
internal class TvSaunaSpotifyArtistTopTracks(
  private val bridge: com.velrabex.spotifywrapper.SpotifyBridge,
  private val artistId: String,
) {
  suspend operator fun invoke(): List<SpotifyTrackItem> = bridge.getArtistTopTracks(artistId)
}
