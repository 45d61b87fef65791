package com.obdenix.music.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Surface material variants: fill and border colors, blur radius, and
 * whether the material is rendered as glass.
 *
 *   Solid, SolidElevated, Soft — opaque fills without border or blur.
 *   GlassClear, GlassRegular, GlassStrong, Focused — glass fills with a
 *   border and increasing blur.
 */
enum class CicadaMaterial(
    val fill: Color,
    val border: Color,
    val blur: Dp,
    val hasGlass: Boolean,
) {
    /**
     * Opaque variants have a transparent border, zero blur and hasGlass set to false.
     */
    Solid(CicadaColors.Solid, Color.Transparent, 0.dp, hasGlass = false),
    SolidElevated(CicadaColors.SolidElevated, Color.Transparent, 0.dp, hasGlass = false),
    Soft(CicadaColors.Soft, Color.Transparent, 0.dp, hasGlass = false),
    /**
     * Glass blur rises from 10 to 16, 22 and 26 dp, from GlassClear to Focused.
     */
    GlassClear(CicadaColors.GlassClear, CicadaColors.GlassClearBorder, 10.dp, hasGlass = true),
    GlassRegular(CicadaColors.GlassRegular, CicadaColors.GlassRegularBorder, 16.dp, hasGlass = true),
    GlassStrong(CicadaColors.GlassStrong, CicadaColors.GlassStrongBorder, 22.dp, hasGlass = true),
    Focused(CicadaColors.GlassFocused, CicadaColors.GlassFocusedBorder, 26.dp, hasGlass = true),
}
