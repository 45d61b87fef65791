/*
 * Suspends to fetch one artist by id through the bridge, or null.
 */
package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SyncedSpotifyArtist

suspend fun fetchSpotifyArtist(bridge: SpotifyBridge, artistId: String): SyncedSpotifyArtist? = bridge.getArtist(artistId)
