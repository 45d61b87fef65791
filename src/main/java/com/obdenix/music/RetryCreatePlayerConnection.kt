/*
 * After a 500 ms pause, rebuilds the PlayerConnection from the service binder and passes it to the
 * snapshot, the listen-together manager and the bridge wiring.
 */
package com.obdenix.music

import android.os.IBinder
import androidx.lifecycle.lifecycleScope
import com.obdenix.music.playback.MusicService
import com.obdenix.music.playback.PlayerConnection
import kotlinx.coroutines.delay
import timber.log.Timber

internal suspend fun MainActivity.retryCreatePlayerConnection(service: IBinder?) {

    delay(500)

    // A null or foreign binder fails the cast; the error is only logged, and the later steps are
    // skipped.
    try {
        playerConnection = PlayerConnection(
            context = this@retryCreatePlayerConnection,
            binder = service as MusicService.MusicBinder,
            database = database,
            scope = lifecycleScope,
        )
        playerConnectionSnapshot = playerConnection
        listenTogetherManager.setPlayerConnection(playerConnection)
        wireSpotifyBridge()
    } catch (e: Exception) {
        Timber.tag("MainActivity").e(e, "Failed to create PlayerConnection on retry")
    }

}
