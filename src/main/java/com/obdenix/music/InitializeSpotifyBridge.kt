/*
 * Suspending wrapper that runs the bridge's own initialization step on each call.
 */
package com.obdenix.music

import com.velrabex.spotifywrapper.SpotifyBridge

internal suspend fun SpotifyBridge.initializeSpotifyBridge() {

    initialize()

}
