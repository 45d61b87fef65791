@file:JvmName("EightDAudioProcessorKt")

package com.obdenix.music.audiofx

import java.nio.ByteBuffer

/** Writes a float sample as a clamped 16-bit PCM short. */
internal fun writeShortSample(output: ByteBuffer, sample: Float) {
    // Scaling +1.0 gives 32768, which does not fit in a Short, so it is clamped to 32767. toInt
    // truncates toward zero.
    val v = (sample * 32768f).coerceIn(-32768f, 32767f).toInt().toShort()
    output.putShort(v)
}
