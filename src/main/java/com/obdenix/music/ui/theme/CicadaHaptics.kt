package com.obdenix.music.ui.theme

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.media.ToneGenerator
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import com.obdenix.music.R

/**
 * Haptic and sound feedback.
 *
 * Every call is wrapped in runCatching so haptics can NEVER crash the UI on
 * devices/emulators without a vibrator or usable audio route; when the
 * bundled sound isn't ready, a synthesized tone is played instead.
 */
class CicadaHaptics(private val context: Context) {

    // Lazily constructed; null when the device has no usable vibrator.
    private val vibrator: Vibrator? by lazy {
        // The lookup is guarded, and a vibrator is kept only if hasVibrator() is true. Otherwise
        // this is null, and every vibrate becomes a no-op.
        runCatching {
            // On API 31 and above, the default vibrator comes from VibratorManager. Older versions
            // use VIBRATOR_SERVICE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                context.getSystemService(VibratorManager::class.java)?.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }
        }.getOrNull()?.takeIf { it.hasVibrator() }
    }

    private val soundPool: SoundPool? by lazy {
        runCatching {
            SoundPool.Builder()
                .setMaxStreams(4)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build(),
                )
                .build()
                .apply {
                    // mp3Ready flips only on status 0, meaning success. A failed load keeps
                    // playback on the tone fallback.
                    navSoundId = load(context, R.raw.nav_tap, 1)
                    setOnLoadCompleteListener { _, _, status ->
                        if (status == 0) mp3Ready = true
                    }
                }
        }.getOrNull()
    }
    // Synthesized fallback used if the bundled MP3 hasn't finished loading
    // (or failed).
    private val toneGenerator: ToneGenerator? by lazy {
        // Volume is 90 on ToneGenerator's 0–100 scale. If construction throws, this is null and
        // the fallback stays silent.
        runCatching { ToneGenerator(AudioManager.STREAM_MUSIC, 90) }.getOrNull()
    }
    private var navSoundId: Int = 0

    /**
     * Written by the load listener and read by playSound.
     */
    @Volatile private var mp3Ready = false

    /** Raw vibration primitive — the single physical-feedback path. */
    private fun rawVibrate(millis: Long) {
        val vib = vibrator ?: return
        runCatching {
            // The waveform is a 0 ms delay, then millis at amplitude 255, and -1 means no repeat.
            // rawVibrate(20) gives one 20 ms pulse.
            vib.vibrate(VibrationEffect.createWaveform(longArrayOf(0, millis), intArrayOf(0, 255), -1))
        }
    }

    /**
     * Play the navigation sound. Uses the bundled MP3 once it has loaded
     * (played at rate [pitch]), otherwise falls back to a synthesized tone.
     */
    private fun playSound(pitch: Float) {
        val pool = soundPool
        // All three must hold before play. navSoundId stays 0 until load has run.
        if (pool != null && navSoundId != 0 && mp3Ready) {
            runCatching { pool.play(navSoundId, 1f, 1f, 1, 0, pitch) }
            // Returns even if play throws, so no tone is layered on top.
            return
        }
        // Synth fallback — a short TONE_PROP_BEEP.
        runCatching { toneGenerator?.startTone(ToneGenerator.TONE_PROP_BEEP, 14) }
    }

    /** Warm the pool, synth and vibrator early. */
    fun prewarm() {
        // Reading each lazy property forces its construction now instead of on first feedback.
        soundPool; toneGenerator; vibrator
    }

    // ── Short, deliberate vibration × sound (Cicada feedback) ───────────────
    // Vibration first, then sound, both short — never a long rumble.

    fun play(kind: HapticKind) {
        when (kind) {
            HapticKind.CLICK -> { rawVibrate(20); playSound(1.00f) }            // standard button
            HapticKind.NAV -> { rawVibrate(22); playSound(1.00f) }              // tab tap
            HapticKind.PLAY_PAUSE -> { rawVibrate(32); playSound(0.96f) }       // weightier pop
            // TICK vibrates only and plays no sound.
            HapticKind.TICK -> { rawVibrate(10) }                                // discrete sequential tick
            HapticKind.STRONG -> { rawVibrate(38); playSound(1.04f) }
            HapticKind.CONFIRM -> { rawVibrate(34); playSound(0.98f) }
            HapticKind.ERROR -> { rawVibrate(70); playSound(0.90f) }            // lower, clear alert
        }
    }

    // ── Convenience aliases kept for call-site readability ──────────────────
    fun click() = play(HapticKind.CLICK)
    fun navTap() = play(HapticKind.NAV)
    fun playPause() = play(HapticKind.PLAY_PAUSE)
    fun tick() = play(HapticKind.TICK)
    fun frequentTick() = play(HapticKind.TICK)
    fun strongTick() = play(HapticKind.STRONG)
    fun confirm() = play(HapticKind.CONFIRM)
    fun selection() = play(HapticKind.TICK)
    /**
     * Vibration only, with no sound and no HapticKind.
     */
    fun gestureStart() = rawVibrate(12)
    fun gestureEnd() = play(HapticKind.CLICK)
    fun toggleOn() = play(HapticKind.CLICK)
    fun toggleOff() = play(HapticKind.TICK)
    fun error() = play(HapticKind.ERROR)

    companion object {
        /** Creates the shared instance if needed and warms it up. */
        @JvmStatic
        fun preWarm(context: Context) {
            // The shared instance holds the application context, never the caller's context.
            val appContext = context.applicationContext
            (HapticsHolder.instance ?: CicadaHaptics(appContext).also {
                HapticsHolder.instance = it
            }).prewarm()
        }
    }
}
