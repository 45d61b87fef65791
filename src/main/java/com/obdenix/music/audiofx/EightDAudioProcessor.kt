/*
 * Applies a rotating-pan effect to 16-bit PCM inside a Media3 audio pipeline. configure records
 * the format and builds a fresh reverb. queueInput either copies the bytes or runs them through
 * the per-frame pan, reverb and lowpass-subtract path into outputBuffer, and getOutput hands that
 * buffer over and leaves an empty one in its place. Phase, filter states and reverb carry over
 * between buffers, so rotation stays continuous until flush zeroes them, and configure must run
 * again after reset.
 */
package com.obdenix.music.audiofx

import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.util.UnstableApi
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.cos
import kotlin.math.sin

/**
 * 8D rotation as an in-stream [AudioProcessor]: an equal-power pan LFO moves sound left/right
 * around the head, with a [ReverbCore] wash (stereo only) and half of a one-pole lowpassed copy
 * subtracted from the output. Enable by flipping [enabled]. PCM-16 stereo-or-mono is transformed;
 * every disabled buffer passes through untouched. [configure] throws
 * [AudioProcessor.UnhandledAudioFormatException] for non-PCM-16/>2ch formats.
 */
@OptIn(UnstableApi::class)
class EightDAudioProcessor : AudioProcessor {
    @Volatile var enabled: Boolean = false
    /** Rotation speed in Hz (period = 1/speed); clamped to 0.02–1 Hz while processing. */
    @Volatile var rotationSpeedHz: Float = 0.15f

    private var sampleRate = 0
    private var channelCount = 0
    private var encoding = 0
    private var active = false
    private var inputEnded = false

    private var inputBuffer: ByteBuffer = EMPTY_BUFFER
    /**
     * Holds the processed bytes, already flipped for reading, until getOutput takes them.
     */
    private var outputBuffer: ByteBuffer = EMPTY_BUFFER

    /**
     * LFO angle in radians, advanced by one step per frame and returned to zero only by flush.
     */
    private var phase = 0.0
    private var lpStateL = 0f
    private var lpStateR = 0f
    private var reverb: ReverbCore? = null

    /**
     * The format exception is rethrown so the pipeline sees the rejection; any other exception is
     * logged and a PCM-16 format with the input's rate and channel count is reported.
     */
    override fun configure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        // Non-fatal: an unexpected failure falls back to a PCM-16 passthrough format.
        return try {
            configureInner(inputAudioFormat)
        } catch (e: AudioProcessor.UnhandledAudioFormatException) {
            throw e
        } catch (e: Exception) {
            Log.e("CicadaFx", "${this::class.simpleName} configure crashed, passthrough: ${e.message}")
            AudioProcessor.AudioFormat(inputAudioFormat.sampleRate, inputAudioFormat.channelCount, C.ENCODING_PCM_16BIT)
        }
    }

    private fun configureInner(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
        sampleRate = inputAudioFormat.sampleRate
        channelCount = inputAudioFormat.channelCount
        encoding = inputAudioFormat.encoding
        reverb = ReverbCore(sampleRate).apply {
            configure(1.4f, 0.55f, 0.22f, 0f, 250f)
            reset()
        }
        if (encoding != C.ENCODING_PCM_16BIT || channelCount > 2) {
            active = false
            throw AudioProcessor.UnhandledAudioFormatException(inputAudioFormat)
        }
        active = true
        // Output format is the same as the input format.
        return inputAudioFormat
    }

    override fun isActive(): Boolean = active

    override fun queueInput(inputBuffer: ByteBuffer) {
        // Disabled path copies bytes unchanged, reusing outputBuffer only when it is large enough;
        // after getOutput it is the zero-capacity EMPTY_BUFFER, so a new direct buffer is
        // allocated.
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
        // Never write into the caller's own buffer or into the shared empty buffer; either case
        // forces a fresh allocation sized to the input.
        if (outputBuffer === EMPTY_BUFFER || outputBuffer === inputBuffer) {
            outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
        } else {
            if (outputBuffer.capacity() < remaining) {
                outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
            } else {
                outputBuffer.clear()
            }
        }

        if (encoding == C.ENCODING_PCM_16BIT) {
            processPcm16(inputBuffer, outputBuffer)
        } else {
            outputBuffer.put(inputBuffer)
        }
        outputBuffer.flip()
    }

    // Crash-free 8D rotation: on any failure the buffer is passed through unprocessed.
    private fun processPcm16(input: ByteBuffer, output: ByteBuffer) {
        try {
            processPcm16Inner(input, output)
        } catch (e: Exception) {
            Log.e("CicadaFx", "${this::class.simpleName} crashed a buffer, passthrough: ${e.message}")
            // The copy restarts from the input's position zero and overwrites any half-written
            // output.
            output.clear(); input.rewind(); output.put(input)
        }
    }

    private fun processPcm16Inner(input: ByteBuffer, output: ByteBuffer) {
        val rev = reverb
        // Each sample is two bytes: 4096 bytes give 2048 samples, or 1024 stereo frames.
        val samples = input.remaining() / 2
        val speed = rotationSpeedHz.coerceIn(0.02f, 1f)
        val twoPi = 2.0 * Math.PI
        // At 44100 Hz and 0.15 Hz the step is about 2.14e-5 rad per frame, one full turn every
        // 6.67 s.
        val phaseStep = twoPi * speed / sampleRate
        val hasReverb = rev != null && channelCount == 2

        // 1-pole lowpass smoothing coefficient for a ~220 Hz cutoff (1382.30... = 2*pi*220),
        // clamped to [0.8, 0.999].
        val lpAlpha = (1f / (1f + (1382.300767579509 / sampleRate).toFloat())).coerceIn(0.8f, 0.999f)
        val lpKeep = 1f - lpAlpha

        val frames = samples / channelCount
        for (f in 0 until frames) {
            when (channelCount) {
                2 -> {
                    val l = input.getShort() / 32768f
                    val r = input.getShort() / 32768f
                    // At phase 0, theta is pi/4 and both gains are about 0.707; where sin is 1, gl
                    // is 0 and gr is 1, and gl squared plus gr squared stays 1.
                    val pan = 0.5f * (1f + sin(phase).toFloat())
                    val theta = pan * (Math.PI / 2)
                    val gl = cos(theta).toFloat()
                    val gr = sin(theta).toFloat()
                    // Both channels start from the mono sum (l + r) / 2, so the source's own
                    // stereo image is replaced by the panned position.
                    var orig = (l + r) * 0.5f * gl
                    var wet = (l + r) * 0.5f * gr
                    if (hasReverb) {
                        // The reverb's left and right outputs are added under the same pan gains,
                        // so the wash moves with the dry signal.
                        val tone = rev!!.processStereo(l, r)
                        orig += tone.first * gl
                        wet += tone.second * gr
                    }
                    lpStateL = lpAlpha * lpStateL + lpKeep * orig
                    lpStateR = lpAlpha * lpStateR + lpKeep * wet
                    // Subtract half of the lowpassed signal from each channel.
                    writeShortSample(output, orig - 0.5f * lpStateL)
                    writeShortSample(output, wet - 0.5f * lpStateR)
                    phase += phaseStep
                }
                1 -> {
                    val s = input.getShort() / 32768f
                    // Mono has no stereo field to rotate (pan needs L/R), so modulate the amplitude.
                    val amp = (0.75f + 0.25f * sin(phase).toFloat()).coerceIn(0.5f, 1f)
                    val mono = s * amp
                    lpStateL = lpAlpha * lpStateL + lpKeep * mono
                    writeShortSample(output, mono - 0.5f * lpStateL)
                    phase += phaseStep
                }
            }
        }
    }

    /**
     * Ownership passes to the caller; the next queueInput cannot reuse this buffer.
     */
    override fun getOutput(): ByteBuffer {
        val out = outputBuffer
        outputBuffer = EMPTY_BUFFER
        return out
    }

    override fun isEnded(): Boolean = inputEnded && outputBuffer.remaining() == 0

    /**
     * Clears pending output and all rotation and filter history but keeps the configured format
     * and reverb instance.
     */
    @Deprecated("Deprecated in Java")
    override fun flush() {
        outputBuffer = EMPTY_BUFFER
        inputEnded = false
        phase = 0.0
        lpStateL = 0f
        lpStateR = 0f
        reverb?.reset()
    }

    /**
     * After reset isActive is false and the reverb is gone until configure runs again.
     */
    override fun reset() {
        flush()
        inputBuffer = EMPTY_BUFFER
        sampleRate = 0
        channelCount = 0
        encoding = 0
        active = false
        reverb = null
    }

    override fun queueEndOfStream() {
        inputEnded = true
    }

    companion object {
        private const val TAG = "EightDAudioProcessor"
        private val EMPTY_BUFFER: ByteBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())
    }
}
