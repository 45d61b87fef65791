/*
 * Adds reverb to 16-bit PCM audio with one or two channels inside a Media3 audio pipeline.
 * configure records the format and builds a fresh ReverbCore from the current preset. queueInput
 * then fills a reusable direct output buffer, either by plain copy when disabled or by turning
 * each sample into a float, running it through the core and writing it back. getOutput hands that
 * buffer over once and leaves EMPTY_BUFFER in its place. The settings are volatile, so writes from
 * one thread are seen by the thread processing audio; flush clears the core's state, while reset
 * drops the core until configure runs again.
 */
package com.obdenix.music.audiofx

import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.common.util.UnstableApi
import java.nio.ByteBuffer
import java.nio.ByteOrder

@OptIn(UnstableApi::class)
class ReverbAudioProcessor : AudioProcessor {

    /**
     * When false, queueInput copies input unchanged and the core is not called, so its delay lines
     * keep whatever tail they held until flush or reset.
     */
    @Volatile var enabled = false
    /**
     * Read only when configure builds a new core; applyPreset also pushes the values into the live
     * core.
     */
    @Volatile var preset: ReverbPreset = ReverbPreset.SMALL_ROOM
    /**
     * Passed to the core as the decay time in seconds.
     */
    @Volatile var customRoomSize = 1.0f
    @Volatile var customDamping = 0.5f
    @Volatile var customWet = 0.3f
    @Volatile var customBassCutHz = 170f

    private var sampleRate = 0
    private var channelCount = 0
    private var encoding = 0
    private var reverb: ReverbCore? = null
    private var inputEnded = false
    /**
     * Holds processed bytes until getOutput takes them; EMPTY_BUFFER means nothing is pending.
     */
    private var outputBuffer: ByteBuffer = EMPTY_BUFFER
    // Tracks whether this processor supports the configured format (PCM_16BIT).
    private var active = false

    /**
     * Format rejections propagate to the caller; any other exception is logged and answered with
     * the input's rate and channel count in 16-bit PCM.
     */
    override fun configure(inputAudioFormat: AudioProcessor.AudioFormat): AudioProcessor.AudioFormat {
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

        // The new core always starts from the preset's values, so values set earlier by
        // applyCustom are not carried into it.
        reverb = ReverbCore(sampleRate).apply {
            configure(
                decaySeconds = preset.decaySeconds,
                damping = preset.damping,
                wetMix = preset.wetMix,
                dryMix = 1f,
                bassCutHz = preset.bassCutHz
            )
            reset()
        }

        // Only 16-bit PCM with at most two channels is accepted; a 6-channel or float stream
        // throws here.
        if (encoding != C.ENCODING_PCM_16BIT || channelCount > 2) {
            active = false
            throw AudioProcessor.UnhandledAudioFormatException(inputAudioFormat)
        }

        active = true
        // Output format equals input, since processing keeps rate, channel count and encoding.
        return inputAudioFormat
    }

    /** Whether this processor successfully configured for the current input format. */
    override fun isActive(): Boolean = active

    /**
     * The preset is stored even when no core exists yet, so the next configure picks it up.
     */
    fun applyPreset(newPreset: ReverbPreset) {
        preset = newPreset
        reverb?.configure(
            decaySeconds = newPreset.decaySeconds,
            damping = newPreset.damping,
            wetMix = newPreset.wetMix,
            dryMix = 1f,
            bassCutHz = newPreset.bassCutHz
        )
    }

    /**
     * Values are clamped before use, e.g. roomSize 5 becomes 3.0 and bassCutHz 20 becomes 60.
     */
    fun applyCustom(roomSize: Float, damping: Float, wet: Float, bassCutHz: Float) {
        customRoomSize = roomSize.coerceIn(0.2f, 3.0f)
        customDamping = damping.coerceIn(0f, 0.95f)
        customWet = wet.coerceIn(0f, 1f)
        customBassCutHz = bassCutHz.coerceIn(60f, 500f)
        reverb?.configure(
            decaySeconds = customRoomSize,
            damping = customDamping,
            wetMix = customWet,
            dryMix = 1f,
            bassCutHz = customBassCutHz
        )
    }

    override fun queueInput(inputBuffer: ByteBuffer) {
        // The disabled path copies bytes through, allocating a new buffer only when the current
        // one is too small.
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

        // A fresh buffer is allocated when nothing is pending or when the input is the output
        // buffer itself, so processing never reads and writes the same buffer and never writes
        // into the shared sentinel.
        if (outputBuffer === EMPTY_BUFFER || outputBuffer === inputBuffer) {
            outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
        } else if (outputBuffer.capacity() < remaining) {
            outputBuffer = ByteBuffer.allocateDirect(remaining).order(ByteOrder.nativeOrder())
        } else {
            outputBuffer.clear()
        }

        // Any other encoding is copied through unchanged.
        if (encoding == C.ENCODING_PCM_16BIT) {
            processPcm16(inputBuffer, outputBuffer)
        } else {
            outputBuffer.put(inputBuffer)
        }
        // flip limits the buffer to the bytes just written and sets its position to 0 for the
        // reader.
        outputBuffer.flip()
    }

    private fun processPcm16(input: ByteBuffer, output: ByteBuffer) {
        try {
            processPcm16Inner(input, output)
        } catch (e: Exception) {
            // On a processing error, degrade to passthrough for this buffer
            // so audio keeps flowing.
            Log.e("CicadaFx", "${this::class.simpleName} crashed a buffer, passthrough: ${e.message}")
            // rewind resets the input position to 0 and the buffer is copied again from there,
            // discarding any partly processed frames already written.
            output.clear()
            input.rewind()
            output.put(input)
        }
    }

    private fun processPcm16Inner(input: ByteBuffer, output: ByteBuffer) {
        // Without a core the buffer is copied through unchanged.
        val reverb = reverb ?: run {
            output.put(input)
            return
        }

        // Two bytes per sample times channels per frame; e.g. 4096 bytes of stereo gives 1024
        // frames, and trailing bytes that do not fill a whole frame stay unread.
        val frames = input.remaining() / 2 / channelCount
        repeat(frames) {
            when (channelCount) {
                1 -> {
                    // Samples scale into [-1, 1), e.g. -32768 becomes -1.0; mono feeds the same
                    // value to both core inputs and keeps only the left result.
                    val f = input.short.toFloat() / 32768f
                    val (l, _) = reverb.processStereo(f, f)
                    output.writeShortSample(l)
                }
                2 -> {
                    val l = input.short.toFloat() / 32768f
                    val r = input.short.toFloat() / 32768f
                    val (ol, or) = reverb.processStereo(l, r)
                    output.writeShortSample(ol)
                    output.writeShortSample(or)
                }
            }
        }
    }

    override fun getOutput(): ByteBuffer {
        val out = outputBuffer
        outputBuffer = EMPTY_BUFFER
        return out
    }

    /**
     * Ended only once end of stream is queued and the pending output has been taken.
     */
    override fun isEnded(): Boolean = inputEnded && outputBuffer.remaining() == 0

    @Deprecated("Deprecated in Java")
    override fun flush() {
        // Keeps format and settings, but drops pending output and zeroes the core's delay lines
        // and filters.
        outputBuffer = EMPTY_BUFFER
        inputEnded = false
        reverb?.reset()
    }

    /**
     * Discarding the core makes queueInput pass audio through until configure runs again.
     */
    override fun reset() {
        flush()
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
        /**
         * Shared zero-capacity sentinel, replaced by queueInput before any write.
         */
        private val EMPTY_BUFFER: ByteBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())
    }
}

// Writes a float sample as a clamped 16-bit PCM value in the buffer's byte order.
private fun ByteBuffer.writeShortSample(sample: Float) {
    // toInt truncates toward zero after clamping, e.g. 1.2 gives 39321.6, clamped to 32767; -0.5
    // gives -16384.
    val value = (sample * 32768f).coerceIn(-32768f, 32767f).toInt()
    putShort(value.toShort())
}
