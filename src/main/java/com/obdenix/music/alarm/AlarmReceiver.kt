package com.obdenix.music.alarm

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.obdenix.music.playback.MusicService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// An alarm going off starts its playlist in the player; after a reboot the alarms are set again.
class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_ALARM) {
            intent.getStringExtra(EXTRA_PLAYLIST_ID)?.let { playlistId ->
                context.startService(
                    Intent(context, MusicService::class.java)
                        .setAction(MusicService.ACTION_PLAY_PLAYLIST)
                        .putExtra(MusicService.EXTRA_PLAYLIST_ID, playlistId)
                )
            }
        }
        // Either way each alarm goes to its next time (tomorrow, for the one that just went off).
        val pending = goAsync()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                AlarmScheduler.scheduleAll(context)
            } finally {
                pending.finish()
            }
        }
    }

    companion object {
        const val ACTION_ALARM = "com.obdenix.music.alarm.ALARM"
        const val EXTRA_PLAYLIST_ID = "playlistId"
    }
}
