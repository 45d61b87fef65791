package com.obdenix.music.audiofx

import android.util.Log
import androidx.media3.common.audio.AudioProcessor
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.math.tanh

/**
 * Immersive audio engine for 16-bit PCM (mono or stereo).
 *
 * Works in real time, without lookahead:
 * - mid/side widening, scaled down for highly correlated input
 * - transient shaper on the upper band
 * - bass, clarity (presence) and richness enhancement, adapted to the band balance
 * - adaptive compression, loudness drive and a soft ceiling limiter
 *
 * The effect fades in and out when [enabled] changes.
 */
class CicadaImmersiveAudioProcessor : AudioProcessor {

    // engine config
    @Volatile var intensity: Float = 0.75f
    @Volatile var enabled: Boolean = false
    @Volatile var params: CicadaEngineParams = CicadaEngineParams()
    // Output gain applied before the limiter
    @Volatile var boostGain: Float = 1.0f

    private var sampleRate = 0
    private var channelCount = 0
    private var encoding = 0                       // only C.ENCODING_PCM_16BIT is processed
    private var active = false
    private var inputEnded = false
    private var outputBuffer: ByteBuffer = EMPTY_BUFFER

    // State, only accessed within the realtime path
    private var bassLp = OnePoleLP(0f)
    private var hpL = OnePoleHP(0f)
    private var hpR = OnePoleHP(0f)
    private var sideHp = OnePoleHP(0f)
    private var presLpL = OnePoleLP(0f)
    private var presLpR = OnePoleLP(0f)
    private var presHpL = OnePoleHP(0f)
    private var presHpR = OnePoleHP(0f)
    private var bandLow = OnePoleLP(0f)           // ~180 Hz
    private var bandMidLp = OnePoleLP(0f)         // ~3.5 kHz
    private var bandMidHp = OnePoleHP(0f)
    private var bandHigh = OnePoleHP(0f)          // ~4 kHz

    private var envAttack = 0f
    private var envRelease = 0f
    private var compAttack = 0f
    private var compRelease = 0f
    private var transAttack = 0f
    private var transRelease = 0f

    private var peak = 0f
    private var rms = 0f
    private var lowE = 0f
    private var midE = 0f
    private var highE = 0f
    private var corrNum = 0f
    private var corrDenL = 0f
    private var corrDenR = 0f
    private var compGain = 1f
    private var transEnvL = 0f
    private var transEnvR = 0f

    /**
     * Format errors are rethrown so the pipeline can reject this format; any other failure is
     * logged and a 16-bit format with the input's rate and channel count is reported.
     */
    override fun configure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        try {
            return configureInner(inputAudioFormat)
        } catch (e: AudioProcessor.UnhandledAudioFormatException) {
            // Signals that this format can't be handled
            throw e
        } catch (e: Exception) {
            Log.e(
                "CicadaFx",
                "${this::class.simpleName} configure crashed, passthrough: ${e.message}",
            )
            return AudioProcessor.AudioFormat(
                inputAudioFormat.sampleRate,
                inputAudioFormat.channelCount,
                android.media.AudioFormat.ENCODING_PCM_16BIT,
            )
        }
    }

    private fun configureInner(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        sampleRate = inputAudioFormat.sampleRate
        channelCount = inputAudioFormat.channelCount
        encoding = inputAudioFormat.encoding

        // Only 16-bit mono or stereo is accepted; mono samples are duplicated into L and R
        // internally.
        if (encoding != android.media.AudioFormat.ENCODING_PCM_16BIT || channelCount > 2) {
            active = false
            throw AudioProcessor.UnhandledAudioFormatException(inputAudioFormat)
        }

        val fs = sampleRate.toFloat()
        // Bands: bass ~110 Hz, clarity ~3.5 kHz, richness/presence ~900 Hz
        bassLp = OnePoleLP(onePoleCoeff(110f, fs))
        hpL = OnePoleHP(onePoleCoeff(900f, fs))
        hpR = OnePoleHP(onePoleCoeff(900f, fs))
        sideHp = OnePoleHP(onePoleCoeff(140f, fs))
        presLpL = OnePoleLP(onePoleCoeff(3500f, fs))
        presLpR = OnePoleLP(onePoleCoeff(3500f, fs))
        presHpL = OnePoleHP(onePoleCoeff(300f, fs))
        presHpR = OnePoleHP(onePoleCoeff(300f, fs))
        bandLow = OnePoleLP(onePoleCoeff(180f, fs))
        bandMidLp = OnePoleLP(onePoleCoeff(3500f, fs))
        bandMidHp = OnePoleHP(onePoleCoeff(300f, fs))
        bandHigh = OnePoleHP(onePoleCoeff(4000f, fs))

        // Envelope coefficients from time constants (6 ms, 180 ms, 5 ms, 250 ms, 1 ms, 80 ms)
        envAttack = 1f - exp(-1f / (0.006f * fs))
        // Each coefficient is 1 - exp(-1 / (tau * fs)); at 48 kHz a 6 ms attack gives about 0.0035
        // per sample.
        envRelease = 1f - exp(-1f / (0.18f * fs))
        compAttack = 1f - exp(-1f / (0.005f * fs))
        compRelease = 1f - exp(-1f / (0.25f * fs))
        transAttack = 1f - exp(-1f / (0.001f * fs))
        transRelease = 1f - exp(-1f / (0.08f * fs))

        // Starting at the target level avoids a fade right after configuration.
        mix = if (enabled) 1f else 0f
        // At 48 kHz this is 1 / (48000 * 0.025) = 1/1200.
        mixStep = 1f / (fs * FADE_SECONDS)

        resetState()
        active = true
        return inputAudioFormat
    }

    override fun isActive(): Boolean = active

    override fun queueInput(inputBuffer: ByteBuffer) {
        val remaining = inputBuffer.remaining()
        if (remaining == 0) return

        // Disabled => passthrough
        if (!enabled && mix <= 0f) {
            if (outputBuffer.capacity() < remaining) {
                outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
            } else outputBuffer.clear()
            outputBuffer.put(inputBuffer)
            outputBuffer.flip()
            return
        }

        // Don't reuse the input buffer as outputBuffer
        if (outputBuffer === EMPTY_BUFFER || outputBuffer === inputBuffer) {
            outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
        } else if (outputBuffer.capacity() < remaining) {
            outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
        } else outputBuffer.clear()

        if (encoding == android.media.AudioFormat.ENCODING_PCM_16BIT) {
            processPcm16(inputBuffer, outputBuffer)
        } else {
            outputBuffer.put(inputBuffer)
        }
        outputBuffer.flip()
    }

    // On crash -> passthrough instead of crash
    private fun processPcm16(input: ByteBuffer, output: ByteBuffer) {
        try {
            processPcm16Inner(input, output)
        } catch (e: Exception) {
            Log.e(
                "CicadaFx",
                "${this::class.simpleName} crashed a buffer, passthrough: ${e.message}",
            )
            // The output is refilled from the start of the input, so a failed buffer plays
            // unprocessed rather than half processed.
            output.clear()
            input.rewind()
            output.put(input)
        }
    }

    private fun processPcm16Inner(input: ByteBuffer, output: ByteBuffer) {
        // The effect fades in/out instead of hard-switching: the processed
        // path is crossfaded with the untouched input.
        val mixTarget = if (enabled) 1f else 0f

        // Read once so a whole buffer uses one params object even if another thread replaces it.
        val p = params

        // Band balance -> adaptive bass and clarity amounts
        val energyTotal = midE + lowE + highE + 1e-6f
        // These scales use energies from earlier buffers, so the adaptation lags by one buffer.
        // bassScale runs 0.4..1: a low-band share of 0.2 gives 1 - 0.44 * 0.6 = 0.736, and a share
        // of about 0.45 or more gives 0.4.
        val bassScale = 1f - min(1f, lowE / energyTotal * 2.2f) * 0.6f
        // clarityScale runs 0.7..1.3: no mid energy gives 1.3, all-mid gives 0.7, a half share
        // gives 1.
        val clarityScale = (0.5f - midE / energyTotal).coerceIn(-0.5f, 0.5f) * 0.6f + 1f

        // Mid/side widening: weaker when correlation is high (1 = mono-like source)
        val widenScale = (1f - corrFactor().coerceIn(0f, 1f) * 0.7f).coerceAtLeast(0.25f)

        val bass = p.bass * bassScale
        val clarity = p.clarity * clarityScale
        val richness = p.richness
        val transient = p.transient
        val dynamics = p.dynamics
        // With stereo = 1, uncorrelated input scales the side by 1.32; fully correlated input
        // gives 1 + 0.32 * 0.3 ≈ 1.10.
        val widenAmount = 1f + p.stereo * 0.32f * widenScale
        val drive = 1f + p.loudness * 0.18f
        val ratio = 1.0 + dynamics * 1.2            // ratio 1..~2.2

        // Two bytes per sample; the bytes of a trailing partial frame are left in the input.
        val frameCount = input.remaining() / 2 / channelCount
        for (i in 0 until frameCount) {
            // mix moves by at most mixStep per sample, so toggling enabled ramps instead of switching.
            mix = when {
                mix < mixTarget -> min(mixTarget, mix + mixStep)
                mix > mixTarget -> max(mixTarget, mix - mixStep)
                else -> mix
            }
            val mixAmount = mix
            val dryL: Float
            val dryR: Float
            if (channelCount == 2) {
                dryL = input.short / 32768f
                dryR = input.short / 32768f
            } else {
                val m = input.short / 32768f
                dryL = m; dryR = m
            }

            // Loudness measurement
            val mono = 0.5f * (dryL + dryR)
            peak = env(peak, max(abs(dryL), abs(dryR)))
            rms = env(rms, 0.5f * (dryL * dryL + dryR * dryR))

            // Band energies for adaptive EQ
            lowE = env(lowE, abs(bandLow.process(mono)))
            bandMidLp.process(mono)
            midE = env(midE, abs(bandMidHp.process(bandMidLp.out())))
            highE = env(highE, abs(bandHigh.process(mono)))

            // Correlation for mid/side
            corrNum = env(corrNum, dryL * dryR)
            corrDenL = env(corrDenL, dryL * dryL)
            corrDenR = env(corrDenR, dryR * dryR)

            // sideHp removes side content below ~140 Hz, so the low end stays centred.
            val side = sideHp.process(0.5f * (dryL - dryR)) * widenAmount

            var dL = mono + side
            var dR = mono - side

            // Bass: low-passed sub plus soft saturation harmonics
            if (bass > 0.001f) {
                val sub = bassLp.process(mono)
                // Linear sub plus the tanh residue (tanh(2.2s) - s), which adds odd harmonics, all
                // scaled by the adaptive bass amount.
                val bassAdd = (sub * 0.8f + (tanh(sub * 2.2f) - sub) * 0.55f) * bass
                dL += bassAdd
                dR += bassAdd
            }

            // "Clarity": presence band (~300 Hz..3.5 kHz) per channel,
            // scaled by the mid-band balance.
            if (clarity > 0.001f) {
                presLpL.process(dryL); presLpR.process(dryR)
                val pL = presHpL.process(presLpL.out())
                val pR = presHpR.process(presLpR.out())
                dL += pL * clarity * 0.55f
                dR += pR * clarity * 0.55f
            }

            // Richness: gentle saturation harmonics on the band above ~900 Hz
            val topL = hpL.process(dryL)
            val topR = hpR.process(dryR)
            if (richness > 0.001f) {
                dL += (tanh(topL * 1.7f) - topL) * richness * 0.4f
                dR += (tanh(topR * 1.7f) - topR) * richness * 0.4f
            }

            // Transients: emphasize the upper band by its fast envelope
            if (transient > 0.001f) {
                transEnvL = transEnv(transEnvL, abs(topL))
                transEnvR = transEnv(transEnvR, abs(topR))
                // The envelope itself is the gain, so louder high-band attacks get proportionally
                // more boost.
                val gainL = transEnvL
                val gainR = transEnvR
                dL += topL * gainL * transient * 0.9f
                dR += topR * gainR * transient * 0.9f
            }

            // Adaptive compression: dynamics -> stronger
            if (dynamics > 0.001f) {
                // Example: an RMS of -4 dBFS at ratio 2 is 6 dB over the threshold, so targetGain
                // = 10^(-6 * 0.5 / 20) ≈ 0.71.
                val rmsDb = ln((sqrt(rms) + 1e-6f).toDouble()) * 20.0 / ln(10.0)
                val over = max(0.0, rmsDb - (-10.0))          // threshold -10 dBFS
                val targetGain = 10.0.pow(-over * (1.0 - 1.0 / ratio) / 20.0).toFloat()
                // Gain drops with the 5 ms coefficient and recovers with the 250 ms one.
                compGain += (targetGain - compGain) * (if (targetGain < compGain) compAttack else compRelease)
                dL *= compGain; dR *= compGain
            }

            // "Loudness maximizer": drive after compression, then the
            // soft ceiling limiter.
            dL = limit(dL * drive * boostGain); dR = limit(dR * drive * boostGain)

            // Crossfade between the original dry signal and the wet result
            val dry = 1f - mixAmount
            // Dry and wet parts share the same clamp to 16 bits.
            writeShortSample(output, dryL * dry + dL * mixAmount)
            // Mono output gets one sample per frame
            if (channelCount == 2) {
                writeShortSample(output, dryR * dry + dR * mixAmount)
            }
        }
    }

    /**
     * Shared by the level, band and correlation trackers: 6 ms rise, 180 ms fall.
     */
    private fun env(state: Float, input: Float): Float {
        val tau = if (input > state) envAttack else envRelease
        return state + tau * (input - state)
    }

    private fun transEnv(state: Float, input: Float): Float {
        val tau = if (input > state) transAttack else transRelease
        return state + tau * (input - state)
    }

    /**
     * Normalized cross-correlation of L and R: 1 for identical channels, 0 for unrelated ones,
     * negative for inverted ones; it stays 0 while the channel energies are near zero.
     */
    private fun corrFactor(): Float {
        val denom = sqrt(corrDenL * corrDenR + 1e-9f)
        return if (denom > 1e-6f) corrNum / denom else 0f
    }

    /** Soft ceiling at 0.985 (~-0.13 dBFS). */
    private fun limit(x: Float): Float {
        // Below 0.985 the sample passes unchanged. Above it, the excess is squeezed into the last
        // 0.015, so the output stays under 1.0. Example: 1.2 gives 0.985 + 0.015 * tanh(0.43) ≈
        // 0.991.
        val ceiling = 0.985f
        if (x in -ceiling..ceiling) return x
        val over = abs(x) - ceiling
        val soft = ceiling + (1f - ceiling) * tanh(over * 2f)
        return if (x < 0f) -soft else soft
    }

    /**
     * The buffer passes to the caller; resetting to EMPTY_BUFFER lets isEnded report true once
     * input has ended.
     */
    override fun getOutput(): ByteBuffer {
        val result = outputBuffer
        outputBuffer = EMPTY_BUFFER
        return result
    }

    override fun isEnded(): Boolean = inputEnded && outputBuffer.remaining() == 0

    override fun flush() {
        outputBuffer = EMPTY_BUFFER
        inputEnded = false
        // After a flush the mix jumps straight to its target instead of fading.
        mix = if (enabled) 1f else 0f
        resetState()
    }

    // Effect-fade state (crossfade -> no hard switch)
    private var mix: Float = 0f
    // Crossfade in 25 ms, set per sample rate in configure
    private var mixStep: Float = 0f

    private fun resetState() {
        bassLp.reset(); hpL.reset(); hpR.reset(); sideHp.reset()
        presLpL.reset(); presLpR.reset(); presHpL.reset(); presHpR.reset()
        bandLow.reset(); bandMidLp.reset(); bandMidHp.reset(); bandHigh.reset()
        peak = 0f; rms = 0f; lowE = 0f; midE = 0f; highE = 0f
        corrNum = 0f; corrDenL = 0f; corrDenR = 0f
        compGain = 1f; transEnvL = 0f; transEnvR = 0f
    }

    override fun reset() {
        flush()
        sampleRate = 0; channelCount = 0; encoding = 0
        active = false
    }

    override fun queueEndOfStream() {
        inputEnded = true
    }

    /**
     * y += coeff * (x - y): a coeff near 1 tracks the input, and one near 0 smooths heavily.
     */
    private class OnePoleLP(private var coeff: Float) {
        private var y = 0f
        fun process(x: Float): Float { y += coeff * (x - y); return y }
        fun out() = y
        fun reset() { y = 0f }
    }

    private class OnePoleHP(private var coeff: Float) {
        private val lp = OnePoleLP(coeff)
        /**
         * High-pass formed as the input minus its own low-pass at the same coefficient.
         */
        fun process(x: Float): Float = x - lp.process(x)
        fun reset() { lp.reset() }
    }

    companion object {
        private val EMPTY_BUFFER: ByteBuffer =
            ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())
        private const val FADE_SECONDS = 0.025f // crossfade length
        private const val CEILING = 0.985f
    }
}
