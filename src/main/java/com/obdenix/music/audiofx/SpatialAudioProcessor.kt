package com.obdenix.music.audiofx

import android.util.Log
import androidx.annotation.OptIn
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.util.UnstableApi
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.exp
import kotlin.math.tanh

/**
 * AudioProcessor for Spatial/Binaural Audio.
 * Processes PCM 16-bit audio in real-time.
 *
 * PIPELINE (per PCM16 frame):
 *   mid = (L+R)/2
 *   bassL += a(L - bassL) ; bassR += a(R - bassR)        // one-pole LP (~250 Hz)
 *   hiL = L - bassL ; hiR = R - bassR ; hiC = mid - (bassL+bassR)/2
 *   hiL/hiR are convolved with the HRIR pair at the current angle,
 *   hiC with the 0° pair scaled by CENTER_ANCHOR_GAIN
 *   out = convolved + mono bass (+ room reverb from [ReverbCore] scaled by depth)
 *   → wet/dry mix → tanh soft-clip
 *
 * FAIL-SAFE: an exception in configure() or while processing a buffer is
 * logged and the audio is passed through untouched.
 */
@Suppress("DEPRECATION")
@OptIn(UnstableApi::class)
class SpatialAudioProcessor : AudioProcessor {
    // Enabled toggle - can be updated dynamically
    @Volatile
    var enabled: Boolean = false

    // Room reverb wet level, applied directly per sample in processPcm16Inner.
    @Volatile
    var depth: Float = 0.25f

    // Spatial width in [0,1]; mapped to an HRIR angle of 10°..80° in syncParams.
    @Volatile
    var intensity: Float = 0.5f

    private var sampleRate = 0
    private var channelCount = 0
    private var encoding = 0
    private var active = false
    private var inputEnded = false

    // Output buffer reused across queueInput calls.
    private var outputBuffer: ByteBuffer = EMPTY_BUFFER

    private var reverb: ReverbCore? = null

    // Smoothed wet/dry — prevents clicks when the effect toggles mid-stream
    private var mix = 0f
    private var mixStep = 0f

    // FIR taps per HRIR, derived from the sample rate and clamped to the ring size.
    private var taps = 0

    // Circular history (power of two → wrap via mask, no modulo in the hot loop).
    private val ringL = FloatArray(RING_SIZE)    // high band of the left input
    private val ringR = FloatArray(RING_SIZE)    // high band of the right input
    private val ringC = FloatArray(RING_SIZE)    // high band of the mid signal
    private var writePos = 0

    // One-pole bass low-pass (~250 Hz); the bass is kept mono.
    private var bassLpCoeff = 0f
    private var bassLpL = 0f
    private var bassLpR = 0f

    // HRIRs per azimuth (5° grid), resampled to the device rate.
    private var resampledLeft: Array<FloatArray> = emptyArray()
    private var resampledRight: Array<FloatArray> = emptyArray()

    // Live HRIR cache
    private var irLL = FloatArray(0) // left-ear HRIR at the current angle
    private var irLR = FloatArray(0) // right-ear HRIR at the current angle
    private var irCL = FloatArray(0) // left-ear HRIR at 0°
    private var irCR = FloatArray(0) // right-ear HRIR at 0°
    // Intensity the HRIR cache was built for; NaN forces a rebuild.
    private var currentIntensity = Float.NaN

    override fun configure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        return try {
            configureInner(inputAudioFormat)
        } catch (e: AudioProcessor.UnhandledAudioFormatException) {
            // Rethrown so the pipeline can skip this processor for a format it declines.
            throw e // framework contract: declining the format, not a bug
        } catch (e: Exception) {
            // Fail safe: log and report a plain PCM 16-bit format
            Log.e("CicadaFx", "${this::class.simpleName} configure crashed, passthrough: ${e.message}")
            // If configureInner threw before its end, active keeps its previous value here.
            AudioProcessor.AudioFormat(
                inputAudioFormat.sampleRate,
                inputAudioFormat.channelCount,
                C.ENCODING_PCM_16BIT,
            )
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

        // Resample the HRIRs to the device rate once, so the per-sample FIR
        // keeps a fixed tap count.
        taps = (sampleRate * HRIR_DURATION_SECONDS).toInt().plus(1).coerceIn(16, RING_MASK)
        resampledLeft = Array(SpatialHrtfData.azimuths.size) { i ->
            resampleHrtf(SpatialHrtfData.leftEarAt(i), taps)
        }
        resampledRight = Array(SpatialHrtfData.azimuths.size) { i ->
            resampleHrtf(SpatialHrtfData.rightEarAt(i), taps)
        }

        // One-pole low-pass at ~250 Hz
        bassLpCoeff = 1f - exp((-2.0 * PI * 250.0 / sampleRate).toFloat())

        // Room reverb for the negotiated rate
        val core = ReverbCore(sampleRate)
        core.configure(0.45f, 0.6f, 0.18f, 0f)
        core.reset()
        reverb = core

        mix = if (enabled) 1f else 0f
        // mix moves by this step once per frame.
        mixStep = 1f / (sampleRate * 0.025f) // 25 ms fade
        currentIntensity = Float.NaN // force a syncParams lookup
        syncParams() // build the HRIR cache
        active = true

        return inputAudioFormat
    }

    override fun isActive(): Boolean = active

    /**
     * Processes one input buffer; the live intensity and depth are picked up
     * on every call.
     */
    override fun queueInput(inputBuffer: ByteBuffer) {
        val remaining = inputBuffer.remaining()
        if (remaining == 0) return
        // Passthrough when off AND fully faded out
        if (!enabled && mix <= 0f) {
            if (outputBuffer.capacity() < remaining) {
                outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
            } else {
                outputBuffer.clear()
            }
            outputBuffer.put(inputBuffer)
            outputBuffer.flip()
            return
        }

        // outputBuffer must not alias inputBuffer: when it is EMPTY_BUFFER or
        // the input itself, replace it with a fresh one.
        if (outputBuffer === EMPTY_BUFFER || outputBuffer === inputBuffer) {
            outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
        } else if (outputBuffer.capacity() < remaining) {
            outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
        } else {
            outputBuffer.clear()
        }

        // Process PCM 16-bit samples
        when (encoding) {
            C.ENCODING_PCM_16BIT -> processPcm16(inputBuffer, outputBuffer)
            else -> {
                // Unknown encoding — defensive fallback.
                outputBuffer.put(inputBuffer)
            }
        }

        outputBuffer.flip()
    }

    /**
     * Rebuilds the HRIR pair for the current intensity when it changed.
     */
    private fun syncParams() {
        val iz = intensity.coerceIn(0f, 1f)
        // Skip the blend unless the intensity actually changed.
        if (iz == currentIntensity && resampledLeft.isNotEmpty()) return
        currentIntensity = iz

        // Example: intensity 0.5 maps to 45°.
        val theta = 10f + iz * 70f // 10°→80°
        val lrPair = blendPair(theta)
        irLL = lrPair.first
        irLR = lrPair.second
        // Center image stays at 0°
        irCL = resampledLeft[0]
        irCR = resampledRight[0]
    }

    // Linear blend of the two nearest HRIRs on the 5° grid for the given angle.
    private fun blendPair(theta: Float): Pair<FloatArray, FloatArray> {
        // Example: 47° gives ft 9.4, so slot 9, slot1 10 and frac 0.4.
        val ft = theta.coerceIn(0f, 90f) / 5f
        val lastIdx = resampledLeft.size - 1
        // Clamped so angles past the end of the grid reuse its last entry.
        val slot = ft.toInt().coerceAtMost(lastIdx)
        val slot1 = (slot + 1).coerceAtMost(lastIdx)
        val frac = (ft - slot).coerceIn(0f, 1f)
        // This returns the grid arrays themselves, not copies, so the cached pair must not be
        // written to.
        if (frac <= 1e-3f || slot == slot1) {
            return resampledLeft[slot] to resampledRight[slot]
        }
        val l0 = resampledLeft[slot];  val l1 = resampledLeft[slot1]
        val r0 = resampledRight[slot]; val r1 = resampledRight[slot1]
        val lo = FloatArray(taps); val ro = FloatArray(taps)
        for (n in 0 until taps) {
            lo[n] = l0[n] + (l1[n] - l0[n]) * frac
            ro[n] = r0[n] + (r1[n] - r0[n]) * frac
        }
        return lo to ro
    }

    /**
     * Resample a HRIR to newTaps taps by linear interpolation.
     */
    private fun resampleHrtf(src: FloatArray, newTaps: Int): FloatArray {
        val dst = FloatArray(newTaps)
        if (newTaps == src.size) {
            src.copyInto(dst)
            return dst
        }
        // The first and last destination taps land exactly on the first and last source taps.
        // Example: 5 source taps resampled to 9 gives a ratio of 0.5.
        val ratio = (src.size - 1).toFloat() / (newTaps - 1).toFloat()
        for (n in 0 until newTaps) {
            val srcPos = n * ratio
            val i0 = srcPos.toInt()
            // The last srcPos equals src.size - 1 exactly, so i1 is clamped to stay in range.
            val i1 = (i0 + 1).coerceAtMost(src.size - 1)
            val frac = srcPos - i0
            dst[n] = src[i0] + (src[i1] - src[i0]) * frac
        }
        return dst
    }

    // Catches any Exception on the per-buffer path: logs it, passes the
    // input through unchanged and leaves the processor active.
    private fun processPcm16(input: ByteBuffer, output: ByteBuffer) {
        try {
            processPcm16Inner(input, output)
        } catch (e: Exception) {
            Log.e("CicadaFx", "${this::class.simpleName} crashed a buffer, passthrough: ${e.message}")
            // Pass the input bytes through unchanged so audio continues.
            output.clear()
            input.rewind()
            output.put(input)
        }
    }

    private fun processPcm16Inner(input: ByteBuffer, output: ByteBuffer) {
        syncParams()

        // Ramp mix toward target over ~25 ms — click-free wet/dry transitions
        val target = if (enabled) 1f else 0f

        val room = reverb

        val bufferSize = input.remaining()
        // Bytes left over after whole 16-bit samples or whole frames are not read.
        val samples = bufferSize / 2
        val frames = samples / channelCount

        for (f in 0 until frames) {
            when {
                mix < target -> mix = minOf(target, mix + mixStep)
                mix > target -> mix = maxOf(target, mix - mixStep)
            }
            val m = mix
            val inL: Float
            val inR: Float

            if (channelCount == 2) {
                // Interleaved frames: the left sample comes before the right one, read in the
                // input buffer's byte order.
                inL = input.short / 32768f
                inR = input.short / 32768f
            } else {
                val mono = input.short / 32768f
                inL = mono
                inR = mono
            }

            val mid = (inL + inR) * 0.5f

            // ── 1. Low-pass; the bass is recombined as mono
            bassLpL += bassLpCoeff * (inL - bassLpL)
            bassLpR += bassLpCoeff * (inR - bassLpR)
            val bassMid = (bassLpL + bassLpR) * 0.5f

            // ── 2. High bands into the history rings
            ringL[writePos] = inL - bassLpL
            ringR[writePos] = inR - bassLpR
            ringC[writePos] = mid - bassMid

            // ── 3. Crossed HRIR convolution plus the 0° center anchor
            val yL = fir(ringL, irLR) + fir(ringR, irLL) +
                    fir(ringC, irCL) * CENTER_ANCHOR_GAIN
            val yR = fir(ringL, irLL) + fir(ringR, irLR) +
                    fir(ringC, irCR) * CENTER_ANCHOR_GAIN
            var outL = yL + bassMid          // restore mono bass floor
            var outR = yR + bassMid

            // Room reverberation, scaled by depth
            if (room != null && depth > 0f) {
                // The reverb is fed the already-spatialized signal, bass included.
                val wet = room.processStereo(outL, outR)
                outL += wet.first * depth
                outR += wet.second * depth
            }

            // Wet/dry mix
            val dryL = inL * (1f - m)
            val dryR = inR * (1f - m)

            writeSoftShortSample(output, (outL * m + dryL) * MASTER_GAIN)
            if (channelCount == 2) writeSoftShortSample(output, (outR * m + dryR) * MASTER_GAIN)

            // writePos advances only after all six FIRs for this frame have read from it.
            writePos = (writePos + 1) and RING_MASK
        }
    }

    // FIR over the ring history, newest sample first.
    private fun fir(ring: FloatArray, ir: FloatArray): Float {
        var y = 0f
        var idx = writePos
        for (t in 0 until taps) {
            y += ring[idx] * ir[t]   // ir pre-resampled to device rate
            // The mask wraps index 0 back to 511.
            idx = (idx - 1) and RING_MASK
        }
        return y
    }

    override fun getOutput(): ByteBuffer {
        val result = outputBuffer
        outputBuffer = EMPTY_BUFFER
        return result
    }

    /**
     * The stream has ended only once the last output buffer has been taken by getOutput().
     */
    override fun isEnded(): Boolean = inputEnded && outputBuffer.remaining() == 0

    @Deprecated("Deprecated in Java")
    override fun flush() {
        // mix jumps straight to its target, so there is no fade across a flush.
        outputBuffer = EMPTY_BUFFER
        inputEnded = false
        ringL.fill(0f); ringR.fill(0f); ringC.fill(0f)
        bassLpL = 0f; bassLpR = 0f
        writePos = 0
        mix = if (enabled) 1f else 0f
        reverb?.reset()
    }

    override fun reset() {
        flush()
        sampleRate = 0
        channelCount = 0
        encoding = 0
        active = false
        reverb = null
        resampledLeft = emptyArray()
        resampledRight = emptyArray()
    }

    override fun queueEndOfStream() {
        inputEnded = true
    }

    companion object {
        private val EMPTY_BUFFER: ByteBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())

        // Gain of the 0° center anchor relative to the crossed pair.
        private const val CENTER_ANCHOR_GAIN = 0.35f

        // 25 ms wet/dry fade.
        private const val FADE_SECONDS = 0.025f

        // HRIR length in seconds; sets the tap count per sample rate.
        private const val HRIR_DURATION_SECONDS = 0.0029f

        // Master trim before the soft-clipper.
        private const val MASTER_GAIN = 1.0f

        // Ring history size: 2^RING_BITS slots, wrapped via RING_MASK.
        private const val RING_BITS = 9
        /**
         * Must equal RING_SIZE - 1, with RING_SIZE = 2^RING_BITS, so that the "and" wrap is valid.
         */
        private const val RING_MASK = 511
        private const val RING_SIZE = 512
    }
}

/** Soft-clip a float sample to PCM at 16 bits. */
private fun writeSoftShortSample(out: ByteBuffer, sample: Float) {
    // Soft clipper — tanh keeps harmonics natural near ±1
    val scaled = tanh(sample) * 32768f
    // Example: tanh(1.0)·32768 ≈ 24956. As tanh nears 1, the product can reach 32768, which this
    // clamp keeps from wrapping to -32768.
    out.putShort(scaled.coerceIn(-32768f, 32767f).toInt().toShort())
}
