package com.obdenix.music.ui.liquid

/**
 * Field bitmasks used to track which glass parameters changed.
 */
private object Fields {
    /**
     * Each field is one distinct bit, so flags combine with "or" and are tested with "and".
     */
    const val Shape = 2
    const val Refraction = 4
    const val Curve = 8
    const val Edge = 1 shl 4
    const val Frost = 1 shl 0
    const val Saturation = 1 shl 7
    const val Contrast = 1 shl 9
    const val Dispersion = 1 shl 8
    const val Tint = 1 shl 6
    const val Size = 1 shl 5
    const val PositionOnScreen = 1 shl 10
    const val Rotation = 1 shl 11
    const val ScaleX = 1 shl 12
    const val ScaleY = 1 shl 13

    /**
     * The literal shifts equal Saturation, Contrast, Dispersion and Tint, so this covers bits 0–9,
     * which is 1023.
     */
    const val RenderEffectFields =
        Refraction or Curve or Edge or Shape or Size or
            Frost or Dispersion or
            (1 shl 7) or (1 shl 9) or (1 shl 8) or (1 shl 6)

    const val Liquefiables: Int = 1 shl 14
    const val BoundsInRoot: Int = 1 shl 15

    /**
     * This covers every bit from 0 to 15, which is 0xFFFF.
     */
    const val InvalidateFlags = Shape or Size or Refraction or Curve or Edge or

        (1 shl 5) or (1 shl 6) or (1 shl 0) or (1 shl 7) or (1 shl 9) or (1 shl 8) or

        Liquefiables or

        (1 shl 10) or Rotation or ScaleX or ScaleY or BoundsInRoot

    // Invalidation flags before Android 13: refraction, curve and dispersion are left out.
    const val PreTiramisuInvalidateFlags = InvalidateFlags and (Refraction or Curve or Dispersion).inv()

    // Invalidation flags before Android 12: frost is left out as well.
    const val PreSnowConeInvalidateFlags = PreTiramisuInvalidateFlags and Frost.inv()
}
