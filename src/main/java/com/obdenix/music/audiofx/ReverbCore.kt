/*
 * Produces stereo reverb from eight parallel feedback comb filters per channel, whose outputs are
 * averaged and then passed through four allpass filters in series. The wet result can then go
 * through a low cut before it is mixed with the dry input. Delay lengths scale with the sample
 * rate relative to 44.1 kHz, and the right channel's lines are longer, so the two channels differ.
 * configure sets the gains that processStereo reads on every sample, and reset zeroes all lines,
 * indices and filter states. Each processStereo call advances every delay line by one step, so it
 * must be called once per frame, in order.
 */
package com.obdenix.music.audiofx

import kotlin.math.PI
import kotlin.math.pow

class ReverbCore(private val sampleRate: Int) {

    private val combTunings = intArrayOf(1116, 1188, 1277, 1356, 1422, 1491, 1557, 1617)
    private val allpassTunings = intArrayOf(556, 441, 341, 225)

    /**
     * E.g. at 48000 Hz the scale is about 1.088, so the 1116-sample comb holds 1214 + 2 slots.
     */
    private val scale = sampleRate / 44100f

    // Right-channel delay lines are 23 samples longer for stereo spread.
    private val combL = Array(combTunings.size) { FloatArray((combTunings[it] * scale).toInt() + 2) }
    /**
     * The +2 keeps every buffer non-empty, so the modulo in comb and allpass never divides by
     * zero.
     */
    private val combR = Array(combTunings.size) { FloatArray(((combTunings[it] + 23) * scale).toInt() + 2) }
    private val combIdxL = IntArray(combTunings.size)
    private val combIdxR = IntArray(combTunings.size)
    /**
     * Feedback gain of each comb, set by configure; it stays 0 until then, so the combs do not
     * recirculate.
     */
    private val combFb = FloatArray(combTunings.size)
    /**
     * State of the one-pole lowpass inside each comb's feedback path.
     */
    private val filterL = FloatArray(combTunings.size)
    private val filterR = FloatArray(combTunings.size)
    private val allpassL = Array(allpassTunings.size) { FloatArray((allpassTunings[it] * scale).toInt() + 2) }
    private val allpassR = Array(allpassTunings.size) { FloatArray(((allpassTunings[it] + 23) * scale).toInt() + 2) }
    private val allpassIdxL = IntArray(allpassTunings.size)
    private val allpassIdxR = IntArray(allpassTunings.size)

    /**
     * damp1 weights the previous filter value and damp2 the new sample; configure keeps their sum
     * at 1.
     */
    @Volatile private var damp1 = 0.4f
    @Volatile private var damp2 = 0.6f
    @Volatile private var wet = 0.3f
    @Volatile private var dry = 1f
    /**
     * A value of 1 disables the wet low cut.
     */
    @Volatile private var wetLpCoeff = 1f
    private var wetLpStateL = 0f
    private var wetLpStateR = 0f

    fun configure(
        decaySeconds: Float,
        damping: Float,
        wetMix: Float,
        dryMix: Float = 1f,
        bassCutHz: Float = 0f
    ) {
        damp1 = damping.coerceIn(0f, 0.95f)
        damp2 = 1f - damp1
        wet = wetMix.coerceIn(0f, 1f)
        dry = dryMix.coerceIn(0f, 1f)
        // One-pole LPF on wet signal to cut reverb mud below the crossover point.
        wetLpCoeff = if (bassCutHz > 20f) {
            // E.g. 170 Hz at 48000 Hz gives wc ≈ 0.02225 and coefficient ≈ 0.02177; a cut of 20 Hz
            // or below disables the filter.
            val wc = (2.0 * PI * bassCutHz / sampleRate).toFloat()
            (wc / (1f + wc)).coerceIn(0f, 0.999f)
        } else 1f
        for (i in combTunings.indices) {
            val delaySamples = (combTunings[i] * scale).toFloat()
            val delaySec = delaySamples / sampleRate.toFloat()
            // The gain makes each comb fall by a factor of 1000 over decaySeconds, e.g. 1116
            // samples at 44100 Hz is 0.0253 s, and with 0.4 s that gives 10^-0.19 ≈ 0.646; decay
            // is floored at 0.05 s, and left delay lengths set the gain for both channels.
            combFb[i] = 10.0.pow((-3f * delaySec / decaySeconds.coerceAtLeast(0.05f)).toDouble()).toFloat()
        }
    }

    fun reset() {
        combL.forEach { it.fill(0f) }
        combR.forEach { it.fill(0f) }
        allpassL.forEach { it.fill(0f) }
        allpassR.forEach { it.fill(0f) }
        combIdxL.fill(0)
        combIdxR.fill(0)
        allpassIdxL.fill(0)
        allpassIdxR.fill(0)
        filterL.fill(0f)
        filterR.fill(0f)
        wetLpStateL = 0f
        wetLpStateR = 0f
    }

    fun processStereo(inL: Float, inR: Float): Pair<Float, Float> {
        var wetL = 0f
        var wetR = 0f
        for (i in combTunings.indices) {
            wetL += comb(combL[i], combIdxL, i, inL, filterL)
            wetR += comb(combR[i], combIdxR, i, inR, filterR)
        }
        // Averaging keeps the summed comb output in the same range as one comb.
        wetL /= combTunings.size
        wetR /= combTunings.size

        var apL = wetL
        var apR = wetR
        for (i in allpassTunings.indices) {
            apL = allpass(allpassL[i], allpassIdxL, i, apL)
            apR = allpass(allpassR[i], allpassIdxR, i, apR)
        }

        // Cut low-frequency reverb so bass stays dry and mud is removed.
        if (wetLpCoeff < 1f) {
            // Subtracting the lowpassed part leaves only the wet content above the cut frequency.
            wetLpStateL += wetLpCoeff * (apL - wetLpStateL)
            wetLpStateR += wetLpCoeff * (apR - wetLpStateR)
            apL -= wetLpStateL
            apR -= wetLpStateR
        }

        return Pair(
            inL * dry + apL * wet,
            inR * dry + apR * wet
        )
    }

    private fun comb(
        buf: FloatArray,
        idx: IntArray,
        index: Int,
        input: Float,
        filter: FloatArray
    ): Float {
        // Reads the oldest sample, smooths it through the lowpass, writes the input plus the
        // scaled smoothed value back and advances the index circularly.
        val i = idx[index]
        val out = buf[i]
        filter[index] = out * damp2 + filter[index] * damp1
        buf[i] = input + filter[index] * combFb[index]
        idx[index] = (i + 1) % buf.size
        return out
    }

    /**
     * Uses a fixed feedback of 0.5 and returns the delayed value minus the input.
     */
    private fun allpass(buf: FloatArray, idx: IntArray, index: Int, input: Float): Float {
        val i = idx[index]
        val delayed = buf[i]
        buf[i] = input + delayed * 0.5f
        idx[index] = (i + 1) % buf.size
        return -input + delayed
    }
}
