package com.obdenix.music.audiofx

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

/**
 * Head-related impulse responses of a rigid spherical head, 128 taps at 44.1 kHz (2.9 ms), for
 * sources at [azimuths] degrees to the right of straight ahead (0°..90° in 5° steps).
 *
 * Each ear gets the interaural time difference of Woodworth's formula (near ear earlier by
 * a/c·sin θ, far ear later by a/c·θ) as a windowed-sinc fractional delay, then the head's shading
 * as a one-pole/one-zero shelf: up to +6 dB of highs at the ear facing the source, a low-pass at
 * the shadowed far ear. Left ear = far ear for these azimuths.
 */
object SpatialHrtfData {
    private const val FS = 44_100.0
    private const val TAPS = 128
    private const val HEAD_RADIUS_M = 0.0875
    private const val SOUND_SPEED_M_S = 343.0
    // Each input feeds both ears, so half a unit keeps a centred source near its level.
    private const val GAIN = 0.5

    val azimuths = IntArray(19) { it * 5 }

    private val left = Array(azimuths.size) { hrir(90.0 + azimuths[it], -azimuths[it].toDouble()) }
    private val right = Array(azimuths.size) { hrir(90.0 - azimuths[it], azimuths[it].toDouble()) }

    fun leftEarAt(index: Int): FloatArray = left[index]

    fun rightEarAt(index: Int): FloatArray = right[index]

    /**
     * [incidenceDeg] is the angle between the source and the ear's axis; [lateralDeg] is positive
     * when the source is on this ear's side.
     */
    private fun hrir(incidenceDeg: Double, lateralDeg: Double): FloatArray {
        val a = HEAD_RADIUS_M / SOUND_SPEED_M_S
        val th = lateralDeg * PI / 180.0
        // Woodworth: the far ear's path wraps round the sphere. The 0.45 ms onset keeps the earliest
        // near-ear sinc whole.
        val delay = (0.00045 + if (th >= 0) -a * sin(th) else a * -th) * FS
        val x = DoubleArray(TAPS) { n ->
            val t = n - delay
            val sinc = if (abs(t) < 1e-9) 1.0 else sin(PI * t) / (PI * t)
            if (abs(t) < 8) sinc * (0.5 + 0.5 * cos(PI * t / 8)) else 0.0
        }
        // Shading shelf (1 + s·alpha/2w0) / (1 + s/2w0) with w0 = c/a, by the bilinear transform;
        // alpha is 2 facing the ear, 0.1 at 150°.
        val alpha = 1.05 + 0.95 * cos(incidenceDeg / 150.0 * PI)
        val k = FS * a
        val b0 = 1 + alpha * k; val b1 = 1 - alpha * k; val a0 = 1 + k; val a1 = 1 - k
        var xPrev = 0.0
        var yPrev = 0.0
        return FloatArray(TAPS) { n ->
            yPrev = (b0 * x[n] + b1 * xPrev - a1 * yPrev) / a0
            xPrev = x[n]
            (yPrev * GAIN).toFloat()
        }
    }
}
