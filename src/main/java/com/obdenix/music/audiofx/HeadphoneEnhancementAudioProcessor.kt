package com.obdenix.music.audiofx

import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.util.UnstableApi
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.tanh

/**
 * Real-time headphone tuning processor, built as pure signal processing.
 *
 * Chain, per channel, every sample:
 *   1. Profile parametric EQ (peaking biquads)
 *   2. Sub-bass enhancement — the low-passed signal is squared to generate
 *      harmonics, DC-blocked, soft-clipped and re-added
 *   3. Clarity — dynamic EQ: a bandpassed copy of the signal drives a
 *      feed-forward gain reduction of that band, so the presence region only
 *      gets tamed when it's actually hot
 *   4. Crossfeed — a delayed, high-passed cross-mix between channels
 *
 * The processor always stays in the chain (passthrough when disabled), so
 * A/B toggling never interrupts playback — the enable state itself is
 * click-free (smoothed mix ramp).
 */
@UnstableApi
class HeadphoneEnhancementAudioProcessor : AudioProcessor {

    // Live-adjustable from the UI thread (audio thread reads per buffer).
    @Volatile
    var profile: HeadphoneProfile = HeadphoneProfile.STUDIO

    /** 0..1 global depth multiplier applied to all stages. */
    @Volatile
    var intensity: Float = 1f

    /** Target enable state; the actual mix ramps toward it click-free. */
    @Volatile
    var enabled: Boolean = false

    private var sampleRate = 0
    private var channelCount = 0
    private var encoding = 0

    // Cached, recomputed only when profile/intensity/format change.
    private var appliedProfile: HeadphoneProfile? = null
    /**
     * NaN never compares equal, not even to itself, so the first syncParams after configure always
     * recomputes, whatever intensity holds.
     */
    private var appliedIntensity = Float.NaN

    // EQ coefficients: FloatArray(b0,b1,b2,a1,a2); state FloatArray(x1,x2,y1,y2) per section/channel.
    private var bandCoeffs: Array<FloatArray> = emptyArray()
    private var stateL = FloatArray(0)
    private var stateR = FloatArray(0)

    // Sub-bass extraction / harmonic generation (mixed to mono).
    private var subLpCoeff = 0f
    private var subLpL = 0f
    private var subLpR = 0f
    private var dcCoeff = 0f
    private var dcEstL = 0f
    private var dcEstR = 0f
    private var subHarmGain = 0f

    // Crossfeed: delay ring buffers + high-pass state.
    private var xfRingL = FloatArray(0)
    private var xfRingR = FloatArray(0)
    private var xfWrite = 0
    private var xfRead = 0
    private var xfHpCoeff = 0f
    private var xfHpLpL = 0f
    private var xfHpLpR = 0f
    private var xfGain = 0f

    // Dynamic EQ: bandpass detector biquad (b0,b1,b2,a1,a2) + state per channel.
    private var bpCoeffs = FloatArray(6)
    private var bpX1L = 0f; private var bpX2L = 0f; private var bpY1L = 0f; private var bpY2L = 0f
    private var bpX1R = 0f; private var bpX2R = 0f; private var bpY1R = 0f; private var bpY2R = 0f
    private var envL = 0f
    private var envR = 0f
    private var attackCoeff = 0f
    private var releaseCoeff = 0f
    private var dynAmount = 0f
    // Dynamic-EQ gain reduction is recomputed every CONTROL_STEP samples
    // instead of per sample; the envelope barely moves in between.
    private var ctrlCounter = 0
    private var dynGainL = 1f
    private var dynGainR = 1f

    // Click-free master enable.
    private var mix = 0f
    private var mixStep = 0f

    private var inputEnded = false
    private var outputBuffer: ByteBuffer = EMPTY_BUFFER
    private var isActive = false

    /**
     * Set the profile parameters. Call from the UI thread when the user changes
     * profile; coefficients update on the audio thread within one buffer.
     */
    fun applyProfile(newProfile: HeadphoneProfile) {
        profile = newProfile
    }

    fun applyIntensity(value: Float) {
        intensity = value.coerceIn(0f, 1f)
    }

    override fun configure(
        inputAudioFormat: AudioProcessor.AudioFormat,
    ): AudioProcessor.AudioFormat {
        // Degrade to passthrough instead of letting an exception escape.
        return try {
            configureInner(inputAudioFormat)
        } catch (e: AudioProcessor.UnhandledAudioFormatException) {
            // Contract — ExoPlayer treats this as "format not supported",
            // not a crash; keep it catchable by callers.
            throw e
        } catch (e: Exception) {
            // Exception only: an Error here is not swallowed.
            Log.e(
                "CicadaFx",
                "${this::class.simpleName} configure crashed, passthrough: ${e.message}",
            )
            AudioProcessor.AudioFormat(
                inputAudioFormat.sampleRate,
                inputAudioFormat.channelCount,
                C.ENCODING_PCM_16BIT,
            )
        }
    }

    private fun configureInner(
        inputAudioFormat: AudioProcessor.AudioFormat,
    ): AudioProcessor.AudioFormat {
        sampleRate = inputAudioFormat.sampleRate
        channelCount = inputAudioFormat.channelCount
        encoding = inputAudioFormat.encoding

        // Only 16-bit PCM with at most two channels is accepted. Anything else is reported to the
        // player as unsupported.
        if (encoding != C.ENCODING_PCM_16BIT || channelCount > 2) {
            isActive = false
            throw AudioProcessor.UnhandledAudioFormatException(inputAudioFormat)
        }

        // --- Bass chain ---
        subLpCoeff = onePole(100f)
        // The DC tracker on the squared sub-bass signal has a 4 Hz cutoff. At 48 kHz,
        // onePole(100f) is about 0.013 and this one about 0.0005.
        dcCoeff = onePole(4f)
        subHarmGain = 5f  // tanh-clipped, so this just sets timbre/level

        // --- Crossfeed delay ring: 0.45 ms head-ish delay ---
        val delaySamples = (sampleRate * 0.00045f).toInt().coerceIn(2, 64)
        xfRingL = FloatArray(delaySamples)
        xfRingR = FloatArray(delaySamples)
        xfWrite = 0
        // The read index sits one slot ahead of the write index. That slot was last written
        // ringSize - 1 samples ago, so that is the delay. At 44100 Hz: 19 slots, 18 samples.
        xfRead = (1) % delaySamples
        xfHpCoeff = onePole(1800f)

        // --- Dynamic EQ ---
        bpCoeffs = bandpassCoeffs(3200f, 0.9f)
        attackCoeff = 1f - exp(-1f / (sampleRate * 0.005f)).toFloat()   // 5 ms attack
        releaseCoeff = 1f - exp(-1f / (sampleRate * 0.150f)).toFloat()  // 150 ms release

        // A reconfigure starts at the target mix, so there is no ramp from the previous state.
        mix = if (enabled) 1f else 0f
        mixStep = 1f / (sampleRate * 0.020f) // 20 ms ramp

        appliedProfile = null
        appliedIntensity = Float.NaN
        syncParams()
        resetStates()

        isActive = true
        return inputAudioFormat
    }

    override fun isActive(): Boolean = isActive

    override fun queueInput(inputBuffer: ByteBuffer) {
        val remaining = inputBuffer.remaining()
        if (remaining == 0) return

        // While disabled with the ramp at zero, samples are copied unchanged and no filter state
        // advances.
        if (!enabled && mix <= 0f) {
            // Fully off: pure passthrough; the mix ramp hides any transient
            // when processing is re-enabled.
            if (outputBuffer.capacity() < remaining) {
                outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
            } else {
                outputBuffer.clear()
            }
            outputBuffer.put(inputBuffer)
            outputBuffer.flip()
            return
        }

        val processed: ByteBuffer
        // The shared zero-capacity EMPTY_BUFFER is never written into, so a fresh direct buffer is
        // taken instead.
        if (outputBuffer === EMPTY_BUFFER || outputBuffer === inputBuffer) {
            processed = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
            outputBuffer = processed
        } else {
            if (outputBuffer.capacity() < remaining) {
                outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
            } else {
                outputBuffer.clear()
            }
            processed = outputBuffer
        }

        if (encoding == C.ENCODING_PCM_16BIT) {
            processPcm16(inputBuffer, processed)
        } else {
            // Unreachable after a successful configure; passthrough defensively.
            processed.put(inputBuffer)
        }
        outputBuffer.flip()
    }

    private fun processPcm16(input: ByteBuffer, output: ByteBuffer) {
        // On a failure the buffer goes out unchanged instead of the exception
        // escaping into the player's processing loop.
        try {
            processPcm16Inner(input, output)
        } catch (e: Exception) {
            Log.e("CicadaFx", "${this::class.simpleName} crashed a buffer, passthrough: ${e.message}")
            output.clear()
            // Both buffers restart from position 0, so the fallback copies input from position 0,
            // not from wherever the failed pass stopped.
            input.rewind()
            output.put(input)
        }
    }

    private fun processPcm16Inner(input: ByteBuffer, output: ByteBuffer) {
        // --- per-buffer control-rate updates ---
        syncParams()

        // Click-free enable ramp.
        val target = if (enabled) 1f else 0f
        // --- /per-buffer ---

        val frames = input.remaining() / 2 / channelCount
        val ringSize = xfRingL.size

        for (i in 0 until frames) {
            // The ramp advances by mixStep once per sample.
            mix = when {
                mix < target -> min(target, mix + mixStep)
                mix > target -> maxOf(target, mix - mixStep)
                else -> target
            }
            val m = mix
            // Dividing by 32768 maps -32768..32767 onto -1..just under 1. For mono, the right
            // channel mirrors the left and only one sample is written back.
            val l = input.short / 32768f
            val r = if (channelCount == 2) input.short / 32768f else l

            // 1. Profile EQ
            var el = l
            var er = r
            var coeffIdx = 0
            for (c in bandCoeffs) {
                el = runBiquad(c, stateL, coeffIdx, el)
                er = runBiquad(c, stateR, coeffIdx, er)
                coeffIdx += 4
            }

            // 2. Sub-bass enhancement (mono from the <100 Hz content)
            subLpL += subLpCoeff * (el - subLpL)
            subLpR += subLpCoeff * (er - subLpR)
            // Squaring the low band generates its harmonics; remove their DC.
            val sqL = subLpL * subLpL
            val sqR = subLpR * subLpR
            dcEstL += dcCoeff * (sqL - dcEstL)
            dcEstR += dcCoeff * (sqR - dcEstR)
            // Both channels' harmonics are averaged and the same value is added to both channels.
            // tanh keeps this term within ±1 whatever subHarmGain is.
            val sub = tanh((sqL - dcEstL + (sqR - dcEstR)) * 0.5f * subHarmGain)
            el += sub
            er += sub

            // 3. Dynamic clarity EQ (feed-forward band split)
            val vl = el
            val vr = er
            val bl = bandpass(bpCoeffs, vl, 0)
            val br = bandpass(bpCoeffs, vr, 1)
            val absBl = if (bl >= 0f) bl else -bl
            val absBr = if (br >= 0f) br else -br
            // One-pole envelope follower with a fast rise and slow fall. At 48 kHz the attack
            // coefficient is 1 - exp(-1/240) ≈ 0.0042 per sample.
            envL = if (absBl >= envL) envL + attackCoeff * (absBl - envL) else envL + releaseCoeff * (absBl - envL)
            envR = if (absBr >= envR) envR + attackCoeff * (absBr - envR) else envR + releaseCoeff * (absBr - envR)
            // Refresh the gain reduction from the smoothed envelopes every
            // CONTROL_STEP samples; between refreshes hold the cached gains.
            ctrlCounter--
            if (ctrlCounter <= 0) {
                ctrlCounter = CONTROL_STEP
                dynGainL = dynReductionGain(envL)
                dynGainR = dynReductionGain(envR)
            }
            // Attenuate only the band, proportional to how far over threshold it is.
            el -= bl * (1f - dynGainL)
            er -= br * (1f - dynGainR)

            // 4. Crossfeed: write current, read delayed, high-pass, cross-mix.
            xfRingL[xfWrite] = el
            xfRingR[xfWrite] = er
            val dl = xfRingL[xfRead]
            val dr = xfRingR[xfRead]
            // High-pass the delayed signals (input minus its one-pole low-pass).
            xfHpLpL += xfHpCoeff * (dl - xfHpLpL)
            xfHpLpR += xfHpCoeff * (dr - xfHpLpR)
            xfWrite = (xfWrite + 1) % ringSize
            xfRead = (xfRead + 1) % ringSize

            // Each side receives the other side's delayed, high-passed signal.
            val wl = el + (dr - xfHpLpR) * xfGain
            val wr = er + (dl - xfHpLpL) * xfGain

            // 5. Master: mix dry/wet; writeShortSample soft-limits for clip safety.
            val dry = 1f - m
            output.writeShortSample(l * dry + wl * m)
            if (channelCount == 2) {
                output.writeShortSample(r * dry + wr * m)
            }
        }
    }

    override fun getOutput(): ByteBuffer {
        val buf = outputBuffer
        // Handing the buffer over and replacing it with EMPTY_BUFFER makes isEnded see zero
        // remaining until the next queueInput.
        outputBuffer = EMPTY_BUFFER
        return buf
    }

    override fun isEnded(): Boolean = inputEnded && outputBuffer.remaining() == 0

    @Deprecated("Deprecated in Java")
    override fun flush() {
        outputBuffer = EMPTY_BUFFER
        inputEnded = false
        resetStates()
        // After a flush, mix jumps straight to the target with no ramp, since the filter states
        // were just cleared.
        mix = if (enabled) 1f else 0f
    }

    override fun reset() {
        flush()
        sampleRate = 0
        channelCount = 0
        encoding = 0
        isActive = false
        bandCoeffs = emptyArray()
    }

    override fun queueEndOfStream() {
        inputEnded = true
    }

    // ---------- coefficient synthesis (Audio EQ Cookbook, inline) ----------

    /** Recompute coefficients iff the requested parameters changed. */
    private fun syncParams() {
        // Each volatile field is read once, so one buffer runs on a single consistent
        // profile/intensity snapshot even if the UI changes them mid-buffer.
        val p = profile
        val i = intensity
        // The profile is compared by identity. A different instance with equal fields still
        // triggers a recompute.
        if (p === appliedProfile && i == appliedIntensity) return
        appliedProfile = p
        appliedIntensity = i

        bandCoeffs = Array(p.eqBands.size) { idx ->
            val b = p.eqBands[idx]
            peakingCoeffs(b.freq, b.gainDb * i, b.q)
        }
        // Reset EQ states so new coefficients don't ring on old history.
        stateL = FloatArray(p.eqBands.size * 4)
        stateR = FloatArray(p.eqBands.size * 4)
        subHarmGain = 5f * p.subBass * i
        xfGain = 0.30f * p.crossfeed * i
        dynAmount = p.dynEq * i
    }

    /** b0,b1,b2,a1,a2 (a0 normalized to 1), padded to six entries. */
    private fun peakingCoeffs(freq: Float, gainDb: Float, q: Float): FloatArray {
        // Zero gain, or a non-positive frequency, yields a pass-through section (b0 = 1). The
        // sixth entry is padding and is never read.
        if (gainDb == 0f || freq <= 0f) return floatArrayOf(1f, 0f, 0f, 0f, 0f, 0f)
        // A = 10^(dB/40), the cookbook peaking amplitude. For +6 dB, A ≈ 1.41. Intensity scales
        // the dB value before this step.
        val a = Math.pow(10.0, (gainDb / 40f).toDouble()).toFloat()
        val w0 = 2.0 * PI * freq / sampleRate
        val cw = cos(w0).toFloat()
        val alpha = sin(w0).toFloat() / (2f * q)
        val b0 = 1f + alpha * a
        val b1 = -2f * cw
        val b2 = 1f - alpha * a
        val a0 = 1f + alpha / a
        val a1 = -2f * cw
        val a2 = 1f - alpha / a
        return floatArrayOf(b0 / a0, b1 / a0, b2 / a0, a1 / a0, a2 / a0, 0f)
    }

    /** Constant-skirt-gain bandpass, b0,b1,b2,a1,a2, padded to six entries. */
    private fun bandpassCoeffs(freq: Float, q: Float): FloatArray {
        val w0 = 2.0 * PI * freq / sampleRate
        val cw = cos(w0).toFloat()
        val sw = sin(w0).toFloat()
        val alpha = sw / (2f * q)
        // Constant-skirt-gain form: the peak gain equals q, here 0.9 at 3200 Hz.
        val b0 = sw / 2f
        val b1 = 0f
        val b2 = -sw / 2f
        val a0 = 1f + alpha
        val a1 = -2f * cw
        val a2 = 1f - alpha
        return floatArrayOf(b0 / a0, b1 / a0, b2 / a0, a1 / a0, a2 / a0, 0f)
    }

    /** One biquad section; state FloatArray(x1,x2,y1,y2) per channel at [off]. */
    private fun runBiquad(c: FloatArray, state: FloatArray, off: Int, x: Float): Float {
        val x1 = state[off]; val x2 = state[off + 1]; val y1 = state[off + 2]; val y2 = state[off + 3]
        val y = c[0] * x + c[1] * x1 + c[2] * x2 - c[3] * y1 - c[4] * y2
        state[off] = x; state[off + 1] = x1; state[off + 2] = y; state[off + 3] = y1
        return y
    }

    /** One-pole low-pass coefficient for cutoff fc. */
    private fun onePole(fc: Float): Float = 1f - exp((-2.0 * PI * fc / sampleRate).toFloat())

    /**
     * dB-domain gain reduction for the dynamic EQ: 0 dB up to the threshold,
     * then reduction scaled by `dynAmount`, growing linearly above it and
     * capped at 8 dB. Envelope is full-scale-relative (0..1), so the
     * threshold is a linear level.
     */
    private fun dynReductionGain(env: Float): Float {
        if (dynAmount <= 0f) return 1f
        val threshold = 0.25f           // ~ -12 dBFS
        val knee = 0.75f
        // over reaches 1 only at a full-scale envelope (1.0). Example: env 0.625 gives over 0.5;
        // with dynAmount 1 that is 4 dB, a gain of about 0.63.
        val over = max(0f, (env - threshold) / knee)
        if (over <= 0f) return 1f
        val reductionDb = min(8f, dynAmount * 8f * over)
        return 10f.pow(-reductionDb / 20f)
    }

    private fun bandpass(c: FloatArray, x: Float, ch: Int): Float {
        val x1: Float; val x2: Float; val y1: Float; val y2: Float
        if (ch == 0) { x1 = bpX1L; x2 = bpX2L; y1 = bpY1L; y2 = bpY2L } else { x1 = bpX1R; x2 = bpX2R; y1 = bpY1R; y2 = bpY2R }
        val y = c[0] * x + c[1] * x1 + c[2] * x2 - c[3] * y1 - c[4] * y2
        if (ch == 0) { bpX2L = bpX1L; bpX1L = x; bpY2L = bpY1L; bpY1L = y } else { bpX2R = bpX1R; bpX1R = x; bpY2R = bpY1R; bpY1R = y }
        return y
    }

    private fun resetStates() {
        stateL.fill(0f); stateR.fill(0f)
        subLpL = 0f; subLpR = 0f; dcEstL = 0f; dcEstR = 0f
        xfRingL.fill(0f); xfRingR.fill(0f); xfWrite = 0
        xfRead = if (xfRingL.isNotEmpty()) 1 % xfRingL.size else 0
        xfHpLpL = 0f; xfHpLpR = 0f
        bpX1L = 0f; bpX2L = 0f; bpY1L = 0f; bpY2L = 0f
        bpX1R = 0f; bpX2R = 0f; bpY1R = 0f; bpY2R = 0f
        envL = 0f; envR = 0f
        dynGainL = 1f; dynGainR = 1f
    }

    companion object {
        private const val DYN_THRESHOLD = 0.25f
        private const val DYN_MAX_REDUCTION_DB = 8f
        private const val DYN_CENTER_HZ = 3200f
        private const val DYN_Q = 0.9f
        private const val SUB_CORNER_HZ = 100f
        // Cutoff of the DC tracker on the squared sub-bass signal.
        private const val SUB_DC_HZ = 4f
        private const val XF_DELAY_SECONDS = 0.00045f
        private const val XF_HP_HZ = 1800f
        private const val FADE_SECONDS = 0.02f

        /** Samples between dynamic-EQ gain-reduction refreshes. */
        private const val CONTROL_STEP = 16

        private val EMPTY_BUFFER: ByteBuffer =
            ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())
    }

}

/** Soft-limits the sample with tanh and writes it as 16-bit PCM. */
private fun ByteBuffer.writeShortSample(sample: Float) {
    // tanh runs on every sample, not only near clipping: 0.5 comes out as about 0.46. The clamp
    // catches values that would round to +32768.
    putShort((tanh(sample) * 32768f).coerceIn(-32768f, 32767f).toInt().toShort())
}
