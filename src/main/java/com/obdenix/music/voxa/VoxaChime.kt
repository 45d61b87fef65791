/*
 * Plays a short chime through one lazily built, single-stream SoundPool shared across the app. The
 * first play call creates the pool and starts loading the sample, which finishes asynchronously.
 * Until loading succeeds, play does nothing. release drops the pool so that the next play rebuilds
 * and reloads it.
 */
package com.obdenix.music.voxa

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.obdenix.music.R

object VoxaChime {
    private var pool: SoundPool? = null
    private var sampleId = 0
    private var loaded = false

    private fun ensurePool(context: Context) {
        if (pool != null) return
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        val soundPool = SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(audioAttributes)
            .build()
        sampleId = soundPool.load(context, R.raw.voxa_chime, 1)
        // Only a status of 0 marks the sample as playable.
        soundPool.setOnLoadCompleteListener { _, _, status ->
            if (status == 0) loaded = true
        }
        pool = soundPool
    }

    fun play(context: Context) {
        val appContext = context.applicationContext
        ensurePool(appContext)
        if (loaded && sampleId != 0) {
            runCatching {
                pool?.play(sampleId, 1f, 1f, 1, 0, 1f)
            }
        }
    }

    fun release() {
        runCatching { pool?.release() }
        pool = null
        loaded = false
    }
}
