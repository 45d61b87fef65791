package com.obdenix.music.audiofx

import androidx.media3.common.C
import androidx.media3.common.audio.AudioProcessor
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.log10
import kotlin.math.sin
import kotlin.math.sqrt

// Shared by the processor tests: 48 kHz PCM 16, interleaved.
const val FS = 48_000

/** [frames] of a [hz] sine at [amp] on channel [only] (all when -1), then [silence] zero frames. */
fun sine(hz: Double, frames: Int, channels: Int, only: Int = -1, amp: Double = 0.25, silence: Int = 0) =
    ShortArray((frames + silence) * channels) { i ->
        val f = i / channels
        if (f >= frames || (only >= 0 && i % channels != only)) 0
        else (amp * 32767 * sin(2 * PI * hz * f / FS)).toInt().toShort()
    }

fun <T : AudioProcessor> T.start(channels: Int): T = apply {
    configure(AudioProcessor.AudioFormat(FS, channels, C.ENCODING_PCM_16BIT))
    flush()
}

/** Queues [pcm] as one native-order direct buffer and returns what the processor puts out. */
fun AudioProcessor.process(pcm: ShortArray): ShortArray {
    val input = ByteBuffer.allocateDirect(pcm.size * 2).order(ByteOrder.nativeOrder())
    pcm.forEach { input.putShort(it) }
    input.flip()
    queueInput(input)
    val out = getOutput().asShortBuffer()
    return ShortArray(out.remaining()).also { out.get(it) }
}

/** RMS (full scale 1) of channel [ch] over frames [from] until [to]. */
fun rms(pcm: ShortArray, channels: Int, ch: Int, from: Int, to: Int): Double =
    sqrt((from until to).sumOf { val s = pcm[it * channels + ch] / 32768.0; s * s } / (to - from))

fun db(ratio: Double) = 20 * log10(ratio)
