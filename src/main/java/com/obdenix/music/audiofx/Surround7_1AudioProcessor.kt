/*
 * Renders 16-bit stereo or mono PCM for headphones through seven virtual speakers, each delayed,
 * shadow-filtered and panned per ear. The summed result then gets bass, a shelf, a treble tilt and
 * reverb. configure sizes the delay rings and filter coefficients for the sample rate. queueInput
 * either copies bytes through when disabled or runs processPcm16, which first calls syncParams to
 * turn the volatile settings into per-speaker gains, delays and lowpass coefficients. Filter
 * states, rings and reverb carry across buffers until flush clears them, and reset also drops the
 * format, so configure must run again.
 */
package com.obdenix.music.audiofx

import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.util.UnstableApi
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tanh

/**
 * 7.1 surround processor for headphones. A geometric 7-speaker array is
 * rendered binaurally with per-ear level differences, fractional
 * interaural time differences and a far-ear shadow lowpass.
 *
 * Speaker map, head at origin, azimuth where the left side is POSITIVE:
 *   FL +30, FR -30, C 0, SL +110, SR -110, BL +150, BR -150.
 *
 * Each speaker carries the bass-free left or right input (the center
 * carries the bass-free mono mix). A low-passed sub feed and the input
 * bass are added back to both ears, followed by the preset's bass shelf,
 * treble tilt and reverb.
 *
 * PCM 16 in/out. Non-PCM16 throws UnhandledAudioFormatException ->
 * chain bypasses us cleanly. Handles stereo and mono inputs.
 */
@UnstableApi
class Surround7_1AudioProcessor : AudioProcessor {

    /**
     * Settings may be written from another thread. syncParams reads them once per buffer, so a
     * change takes effect at the next buffer boundary.
     */
    @Volatile var enabled: Boolean = false
    @Volatile var preset: SurroundPreset = SurroundPresets.byId(null)
    @Volatile var rotationDegrees: Float = 0f
    @Volatile var mode: SurroundMode = SurroundMode.SURROUND_7_1
    @Volatile var surroundLevel: Float = 1.0f  // 0..1

    /**
     * Format from the last successful configure; reset puts these back to zero.
     */
    private var sampleRate: Int = 0
    private var channelCount: Int = 0
    private var encoding: Int = 0
    private var active: Boolean = false
    private var inputEnded: Boolean = false
    /**
     * Holds processed bytes until getOutput hands them out and puts the shared empty buffer back.
     */
    private var outputBuffer: ByteBuffer = EMPTY_BUFFER

    // Speaker geometry: azimuth from center, positive = left side.
    private val baseAngles = floatArrayOf(30f, -30f, 0f, 110f, -110f, 150f, -150f)

    // Per-speaker coefficients recomputed when preset, rotation, mode or level change.
    private val spGainL = FloatArray(7)
    /**
     * Per-ear linear gains that combine pan, front tilt, side level and mode fade.
     */
    private val spGainR = FloatArray(7)
    /**
     * For each speaker, at most one of spDelayL and spDelayR is nonzero, and it belongs to the far
     * ear.
     */
    private val spDelayL = FloatArray(7)   // fractional samples
    private val spDelayR = FloatArray(7)
    /**
     * One-pole coefficients for the far-ear shadow; a value of exactly 1 means that ear bypasses
     * its filter state.
     */
    private val spFarLpL = FloatArray(7)
    private val spFarLpR = FloatArray(7)

    // Far-ear lowpass states and one delay ring per speaker and ear.
    private val lpStateL = FloatArray(7)
    private val lpStateR = FloatArray(7)
    /**
     * Both rings of a speaker receive the same sample each frame and differ only in the delay read
     * back. They stay empty until configure sizes them.
     */
    private val ringL = Array(7) { FloatArray(0) }
    private val ringR = Array(7) { FloatArray(0) }
    private val ringPosL = IntArray(7)
    private val ringPosR = IntArray(7)
    /**
     * Ring length in samples, shared by all 14 rings; read and write indices wrap modulo this
     * value.
     */
    private var delayCapacity = 0

    /**
     * One-pole filter states paired with coefficients; flush zeroes the states but keeps the
     * coefficients.
     */
    private var bassLpL = 0f
    private var bassLpR = 0f
    private var bassLpCoeff = 0f
    private var subLpState = 0f
    private var subLpCoeff = 0f
    private var revLpStateL = 0f
    private var revLpStateR = 0f
    private var revHpCoeff = 0f
    private var inBassLpL = 0f
    private var inBassLpR = 0f
    private var bassExtractCoeff = 0f

    /**
     * Wet-only reverb, created in configure and dropped by reset.
     */
    private var reverb: ReverbCore? = null

    // Preset shaping.
    private var spCenterLevel = 0f
    private var spSideLevel = 0f
    private var spSubLevel = 0f
    /**
     * Copies taken in syncParams so the per-frame loop reads plain fields rather than the volatile
     * preset.
     */
    private var spBass = 0f
    private var spTreble = 0f
    private var spReverb = 0f
    private var spMode: SurroundMode = SurroundMode.SURROUND_7_1
    private var spSurroundLevel = 1f

    /**
     * Last applied settings; syncParams skips all recomputation while all four still match.
     */
    private var currentPresetId: String? = null
    private var currentRotation = 0f
    private var currentMode: SurroundMode = SurroundMode.SURROUND_7_1
    private var currentSurroundLevel = 1f

    /**
     * Unsupported formats are rethrown so the chain bypasses this processor. Any other failure is
     * logged and reported as PCM 16 at the input rate and channel count, with active left
     * unchanged.
     */
    override fun configure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        try {
        return configureInner(inputAudioFormat)
        } catch (e: AudioProcessor.UnhandledAudioFormatException) {
            throw e
        } catch (e: Exception) {
            Log.e("CicadaFx", "${this::class.simpleName} configure crashed, passthrough: ${e.message}")
            return AudioProcessor.AudioFormat(inputAudioFormat.sampleRate, inputAudioFormat.channelCount, C.ENCODING_PCM_16BIT)
        }
    }

    private fun configureInner(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        sampleRate = inputAudioFormat.sampleRate
        channelCount = inputAudioFormat.channelCount
        encoding = inputAudioFormat.encoding
        if (encoding != C.ENCODING_PCM_16BIT || channelCount > 2) {
            active = false
            throw AudioProcessor.UnhandledAudioFormatException(inputAudioFormat)
        }
        // At 48 kHz, 48000 * 0.00062 = 29.76, truncated to 29, plus 4 gives 33 samples, enough for
        // the largest fractional read plus its interpolation neighbour.
        delayCapacity = (sampleRate * ITD_SECONDS).toInt() + 4
        for (i in 0 until 7) {
            ringL[i] = FloatArray(delayCapacity)
            ringR[i] = FloatArray(delayCapacity)
            ringPosL[i] = 0
            ringPosR[i] = 0
        }
        // At 48 kHz a 220 Hz cutoff gives a pole of exp(-2π·220/48000) ≈ 0.9716.
        bassLpCoeff = onePoleCoeff(BASS_SHELF_HZ, sampleRate)
        subLpCoeff = onePoleCoeff(SUB_LP_HZ, sampleRate)
        revHpCoeff = onePoleCoeff(BASS_SHELF_HZ, sampleRate)
        // Input bass-extraction coeff (~250 Hz).
        bassExtractCoeff = 1f - onePoleCoeff(250f, sampleRate)
        reverb = ReverbCore(sampleRate).apply {
            // Room 1.1 x decay 0.9 is about a 1 s decay; wet only, as spReverb adds it on top of the dry
            // signal (ReverbCore has no width control).
            configure(decaySeconds = 1.1f * 0.9f, damping = 0.5f, wetMix = 1f, dryMix = 0f)
            reset()
        }
        currentPresetId = null // force recompute
        // A NaN rotation never compares equal, so the next buffer runs a full syncParams with the
        // new sample rate.
        currentRotation = Float.NaN
        active = true
        return inputAudioFormat
    }

    override fun isActive(): Boolean = active

    override fun queueInput(inputBuffer: ByteBuffer) {
        // When disabled, bytes pass through unchanged while filter and ring states keep their old
        // values.
        if (!enabled) {
            val remaining = inputBuffer.remaining()
            if (remaining == 0) return
            if (outputBuffer.capacity() < remaining) {
                outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
            } else {
                outputBuffer.clear()
            }
            outputBuffer.put(inputBuffer)
            outputBuffer.flip()
            return
        }

        val remaining = inputBuffer.remaining()
        if (remaining == 0) return

        // A fresh direct buffer is needed whenever the current one is the shared empty buffer, the
        // input itself, or too small; otherwise it is cleared and reused.
        if (outputBuffer === EMPTY_BUFFER || outputBuffer === inputBuffer) {
            outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
        } else if (outputBuffer.capacity() < remaining) {
            outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
        } else {
            outputBuffer.clear()
        }
        // Mono writes one sample per frame and stereo two, so the output byte count matches the
        // input's.
        if (encoding == C.ENCODING_PCM_16BIT) {
            processPcm16(inputBuffer, outputBuffer)
        } else {
            outputBuffer.put(inputBuffer)
        }
        outputBuffer.flip()
    }

    private fun syncParams() {
        val p = preset
        val rot = rotationDegrees
        val m = mode
        // Clamped before comparison, so out-of-range levels act like the nearest end.
        val lvl = surroundLevel.coerceIn(0f, 1f)
        if (p.id == currentPresetId && rot == currentRotation && m == currentMode && lvl == currentSurroundLevel) return
        currentPresetId = p.id
        currentRotation = rot
        currentMode = m
        currentSurroundLevel = lvl
        spCenterLevel = p.center
        spSideLevel = p.sides
        spSubLevel = p.sub
        spBass = p.bass
        spTreble = p.treble
        spReverb = p.reverb
        spMode = m
        spSurroundLevel = lvl

        val isVirt = m == SurroundMode.VIRTUAL_3D
        // At level 0.5, VIRTUAL_3D gives side and back speakers 0.575 and front speakers 0.85,
        // while SURROUND_7_1 gives side and back 0.625 and front 1.
        val fade = if (isVirt) (0.35f + 0.45f * lvl) else 1f
        val eff = p.width * (if (isVirt) 1.2f else 1f)
        val maxDelay = sampleRate * ITD_SECONDS
        for (i in 0 until 7) {
            // Rotation is added after width scaling, so it turns the whole array without changing
            // its spread.
            val ang = (baseAngles[i] * eff + rot) * (Math.PI / 180.0)
            val sinA = sin(ang)
            val cosA = cos(ang)
            // Constant-power pan. For FL at width 1 with no rotation, sinA = 0.5 gives left ≈
            // 0.866 and right = 0.5, and cosA ≈ 0.866 gives front ≈ 0.963; rear speakers drop
            // toward 0.45.
            val left = sqrt(((1.0 + sinA) / 2.0).coerceIn(0.0, 1.0)).toFloat()
            val right = sqrt(((1.0 - sinA) / 2.0).coerceIn(0.0, 1.0)).toFloat()
            val front = 0.45f + 0.55f * ((1f + cosA.toFloat()) * 0.5f)
            // Indices 3 to 6 are the side and back speakers.
            val isSide = i >= 3
            val modeGain = if (isSide) { if (isVirt) fade else (0.25f + 0.75f * lvl) } else { if (isVirt) (0.7f + 0.3f * lvl) else 1f }
            val sideScale = if (isSide) spSideLevel else 1f
            spGainL[i] = left * front * sideScale * modeGain
            spGainR[i] = right * front * sideScale * modeGain
            // Only the far ear is delayed, chosen by the sign of sinA; at 48 kHz and sinA 0.5 that
            // is about 14.9 samples.
            spDelayL[i] = (maxDelay * max(-sinA.toDouble(), 0.0)).toFloat()
            spDelayR[i] = (maxDelay * max(sinA.toDouble(), 0.0)).toFloat()
            // Far-ear shadow lowpass, darker the more lateral the speaker.
            val baseCutoff = 2400f + 2600f * (1f - abs(sinA.toFloat()))
            val crossCoeff = onePoleCoeff(baseCutoff, sampleRate)
            // Only the ear on the far side is shadowed; the near ear keeps coefficient 1.
            spFarLpL[i] = if (sinA < 0.0) crossCoeff else 1f
            spFarLpR[i] = if (sinA > 0.0) crossCoeff else 1f
        }
    }

    private fun processPcm16(input: ByteBuffer, output: ByteBuffer) {
        try {
        processPcm16Inner(input, output)
        } catch (e: Exception) {
            // Safety net: on any unexpected state, emit the buffer
            // untouched instead of corrupting or crashing playback.
            Log.e("CicadaFx", "${this::class.simpleName} crashed a buffer, passthrough: ${e.message}")
            output.clear()
            // Rewinding sets the input position to zero, so the buffer is copied out unprocessed.
            input.rewind()
            output.put(input)
        }
    }

    private fun processPcm16Inner(input: ByteBuffer, output: ByteBuffer) {
        syncParams()
        val rev = reverb
        // Two bytes per sample, with channelCount 1 or 2 after configure.
        val frameCount = input.remaining() / 2 / channelCount
        val cap = delayCapacity
        for (f in 0 until frameCount) {
            val inL: Float
            val inR: Float
            if (channelCount == 2) {
                inL = input.short / 32768f
                inR = input.short / 32768f
            } else {
                inL = input.short / 32768f
                inR = inL
            }
            val mono = (inL + inR) * 0.5f
            // Runs as a one-pole lowpass near 250 Hz; bassExtractCoeff already holds 1 minus the
            // pole.
            inBassLpL += bassExtractCoeff * (inL - inBassLpL)
            inBassLpR += bassExtractCoeff * (inR - inBassLpR)
            val monoBass = (inBassLpL + inBassLpR) * 0.5f
            val c = mono * spCenterLevel

            // The sub feed is a second lowpass, at 140 Hz, on the extracted bass.
            subLpState = subLpState * subLpCoeff + (1f - subLpCoeff) * monoBass
            val lfe = subLpState * spSubLevel * 0.45f

            // Speaker feeds with the bass removed: center from the mono mix,
            // left-side speakers (positive angle) from L, right-side from R.
            for (i in 0 until 7) {
                val side: Float
                if (i == 2) {
                    // Equals spCenterLevel * (mono - monoBass), the bass-free center.
                    side = c - spCenterLevel * monoBass
                } else if (baseAngles[i] > 0f) {
                    side = inL - inBassLpL
                } else {
                    side = inR - inBassLpR
                }
                // The write comes before the read below, so a delay of 0.5 or less returns this
                // frame's sample.
                ringL[i][ringPosL[i]] = side
                ringR[i][ringPosR[i]] = side
            }
            var mixL = 0f
            var mixR = 0f
            for (i in 0 until 7) {
                val dLg = readRing(ringL[i], ringPosL[i], spDelayL[i], cap)
                val dRg = readRing(ringR[i], ringPosR[i], spDelayR[i], cap)
                val yL: Float
                val yR: Float
                if (spFarLpL[i] < 1f) {
                    lpStateL[i] = lpStateL[i] * spFarLpL[i] + (1f - spFarLpL[i]) * dLg
                    yL = lpStateL[i]
                } else yL = dLg
                if (spFarLpR[i] < 1f) {
                    lpStateR[i] = lpStateR[i] * spFarLpR[i] + (1f - spFarLpR[i]) * dRg
                    yR = lpStateR[i]
                } else yR = dRg
                mixL += yL * spGainL[i]
                mixR += yR * spGainR[i]
            }
            // Bass removed from the speaker feeds is added back unpanned to both ears, along with
            // the sub feed.
            var preDryL = mixL + lfe + monoBass
            var preDryR = mixR + lfe + monoBass
            // A 220 Hz lowpass of the dry mix. The shelf adds it again scaled by spBass, and the
            // tilt adds what lies above it.
            bassLpL = bassLpL * bassLpCoeff + (1f - bassLpCoeff) * preDryL
            bassLpR = bassLpR * bassLpCoeff + (1f - bassLpCoeff) * preDryR
            if (spBass > 0f) {
                preDryL += (bassLpL * spBass)
                preDryR += (bassLpR * spBass)
            }
            if (spTreble > 0f) {
                // Uses the mix after the bass boost, so the tilt's high band still contains the
                // boost minus the lowpass.
                preDryL += ((preDryL - bassLpL) * spTreble)
                preDryR += ((preDryR - bassLpR) * spTreble)
            }
            if (spReverb > 0f && rev != null) {
                // The reverb receives the shaped dry signal, and its output enters the mix only
                // through the high-pass below.
                val (rl, rr) = rev.processStereo(preDryL, preDryR)
                // Reverb output is high-passed (revLpStateL/R hold its lowpass state).
                revLpStateL = revLpStateL * revHpCoeff + (1f - revHpCoeff) * rl
                revLpStateR = revLpStateR * revHpCoeff + (1f - revHpCoeff) * rr
                preDryL += (rl - revLpStateL) * spReverb
                preDryR += (rr - revLpStateR) * spReverb
            }
            // The 0.92 scaling leaves headroom before tanh soft clipping.
            output.writeShortSample(preDryL * 0.92f)
            if (channelCount == 2) output.writeShortSample(preDryR * 0.92f)

            for (i in 0 until 7) {
                // Positions advance together once all speakers are written and read, wrapping at
                // the ring length.
                ringPosL[i] = (ringPosL[i] + 1) % cap
                ringPosR[i] = (ringPosR[i] + 1) % cap
            }
        }
    }

    /** Fractional read behind write pointer `pos` by `delay` samples. */
    private fun readRing(buf: FloatArray, pos: Int, delay: Float, cap: Int): Float {
        // With pos 3, delay 14.88 and cap 33: tapPos is -11.88, idx -12, frac 0.12, i0 21 and i1
        // 22, giving 0.88 * buf[21] + 0.12 * buf[22].
        if (delay <= 0.5f) return buf[pos]
        val tapPos = pos.toFloat() - delay
        val idx = kotlin.math.floor(tapPos).toInt()
        val frac = tapPos - idx
        val i0 = Math.floorMod(idx, cap)
        val i1 = (i0 + 1) % cap
        return buf[i0] * (1f - frac) + buf[i1] * frac
    }

    override fun getOutput(): ByteBuffer {
        // The buffer is handed over and replaced by the empty buffer, so the next queueInput
        // allocates anew.
        val out = outputBuffer
        outputBuffer = EMPTY_BUFFER
        return out
    }

    /**
     * True only after queueEndOfStream and once the pending output has been taken.
     */
    override fun isEnded(): Boolean = inputEnded && outputBuffer.remaining() == 0

    @Deprecated("Deprecated in Java")
    override fun flush() {
        // Clears delay lines and filter states so the next stream starts silent; coefficients,
        // settings and the reverb instance stay.
        outputBuffer = EMPTY_BUFFER
        inputEnded = false
        for (i in 0 until 7) {
            ringL[i].fill(0f)
            ringR[i].fill(0f)
            ringPosL[i] = 0
            ringPosR[i] = 0
            lpStateL[i] = 0f
            lpStateR[i] = 0f
        }
        bassLpL = 0f
        bassLpR = 0f
        subLpState = 0f
        revLpStateL = 0f
        revLpStateR = 0f
        inBassLpL = 0f
        inBassLpR = 0f
        reverb?.reset()
    }

    override fun reset() {
        flush()
        // After the flush, the format and reverb are dropped, and active stays false until
        // configure succeeds again.
        sampleRate = 0
        channelCount = 0
        encoding = 0
        active = false
        reverb = null
    }

    override fun queueEndOfStream() {
        inputEnded = true
    }

    /**
     * Returns pole a for y = a*y + (1-a)*x; a higher cutoff gives a smaller pole and a faster
     * response.
     */
    private fun onePoleCoeff(cutoffHz: Float, sampleRate: Int): Float =
        exp(-2.0 * Math.PI * cutoffHz / sampleRate).toFloat()

    companion object {
        private const val TAG = "Surround7_1"
        // Max inter-aural time difference (~0.62 ms).
        private const val ITD_SECONDS = 0.00062f
        private const val FRONT_TILT_MIN = 0.45f
        private const val BASS_SHELF_HZ = 220f
        private const val SUB_LP_HZ = 140f
        private val EMPTY_BUFFER: ByteBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())
    }
}

/**
 * tanh soft-clips before scaling, so an input of 1.0 becomes about 0.7616 * 32768 ≈ 24956; the
 * clamp keeps +1 from overflowing a short.
 */
private fun ByteBuffer.writeShortSample(sample: Float) {
    val shaped = tanh(sample.toDouble()).toFloat() * 32768f
    putShort(shaped.coerceIn(-32768f, 32767f).toInt().toShort())
}
