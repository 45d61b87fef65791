/*
 * Suspends to fetch one album by id through the bridge, or null.
 */
package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyAlbum
import com.velrabex.spotifywrapper.SpotifyBridge

suspend fun fetchSpotifyAlbum(bridge: SpotifyBridge, albumId: String): SpotifyAlbum? = bridge.getAlbum(albumId)
