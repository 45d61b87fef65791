@file:JvmName("CicadaImmersiveAudioProcessorKt")

package com.obdenix.music.audiofx

import java.nio.ByteBuffer
import kotlin.math.exp

/**
 * At 48 kHz, 110 Hz gives about 0.0143; higher cutoffs approach 1.
 */
internal fun onePoleCoeff(freqHz: Float, fs: Float): Float =
    (1f - exp((-2.0 * Math.PI * freqHz / fs).toFloat()))

/** Writes a float sample (-1..1 scale -> 16 bit) cleanly. */
internal fun writeShortSample(buffer: ByteBuffer, sample: Float) {
    val scaled = (sample * 32768f).coerceIn(-32768f, 32767f).toInt()
    buffer.putShort(scaled.toShort())
}
