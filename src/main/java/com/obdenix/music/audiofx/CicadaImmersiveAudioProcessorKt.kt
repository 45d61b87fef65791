/*
 * Converts a cutoff frequency into a one-pole filter smoothing coefficient.
 */
@file:JvmName("CicadaImmersiveAudioProcessorKt")

package com.obdenix.music.audiofx

import kotlin.math.exp

/**
 * Returns 1 - exp(-2π·freqHz/fs), so 110 Hz at 44100 Hz gives about 0.0156.
 */
internal fun onePoleCoeff(freqHz: Float, fs: Float): Float =
    (1f - exp((-2.0 * Math.PI * freqHz / fs).toFloat()))
