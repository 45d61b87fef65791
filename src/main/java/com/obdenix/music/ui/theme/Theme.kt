/*
 * Builds the app's Material 3 theme and derives colours from artwork bitmaps. ObdenixTheme either
 * applies a fixed TV scheme with TV shapes and typography, or generates a dynamic dark scheme and
 * adjusts it for glass or pure-black mode before wrapping the content in MaterialTheme. The bitmap
 * extensions reduce an image to a few Palette swatches and rank them with the Score utility,
 * giving one seed colour or a two-stop gradient. pureBlack is the helper that blackens the
 * background and surface, and both the glass and pure-black branches use it.
 */
package com.obdenix.music.ui.theme

import android.graphics.Bitmap
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.palette.graphics.Palette
import com.materialkolor.PaletteStyle
import com.materialkolor.dynamiccolor.ColorSpec
import com.materialkolor.rememberDynamicColorScheme
import com.materialkolor.score.Score
import com.obdenix.music.ui.tv.TvShapes
import com.obdenix.music.ui.tv.tvColorScheme
import com.obdenix.music.ui.tv.TvTypography

val DefaultThemeColor = Color(0xFFFFFFFF)

/**
 * Stores a Color as its packed ARGB Int so it fits saved state. toArgb converts to sRGB, so a
 * colour in another colour space comes back as its sRGB equivalent.
 */
val ColorSaver = object : Saver<Color, Int> {
    override fun SaverScope.save(value: Color): Int = value.toArgb()
    override fun restore(value: Int): Color = Color(value)
}

@Composable
fun ObdenixTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    pureBlack: Boolean = false,
    themeColor: Color = DefaultThemeColor,
    glassMode: Boolean = false,
    tvMode: Boolean = true,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current

    // With tvMode true, which is the default, the function returns after this call, so pureBlack
    // and glassMode have no effect.
    if (tvMode) {
        MaterialTheme(
            colorScheme = tvColorScheme,
            shapes = TvShapes.let { s ->
                Shapes(
                    extraSmall = s.r4,
                    small = s.r6,
                    medium = s.r6,
                    large = s.r8,
                    extraLarge = s.r16,
                )
            },
            typography = TvTypography,
            content = content,
        )
        return
    }

    // The scheme is always generated as a dark scheme from a fixed light-grey seed
    val baseColorScheme =
        rememberDynamicColorScheme(
            seedColor = Color(0xFFEEEEEE),
            isDark = true,
            isAmoled = false,
            specVersion =
                ColorSpec.SpecVersion.SPEC_2025,
            style = PaletteStyle.TonalSpot,
        )
    val finalColorScheme =
        remember(baseColorScheme, pureBlack, glassMode) {
            // Glass takes precedence over pure black. When both are on, the scheme is blackened
            // first and then passed to glassColorScheme.
            if (glassMode) {
                val glassScheme = if (pureBlack) baseColorScheme.pureBlack(true) else baseColorScheme
                glassColorScheme(glassScheme)
            } else if (pureBlack) {
                baseColorScheme.pureBlack(true)
            } else {
                // Plain mode replaces the generated background and surface tones with fixed
                // CicadaColors values.
                baseColorScheme.copy(
                    background = CicadaColors.SolidElevated,
                    surface = CicadaColors.SolidElevated,
                    surfaceContainerHigh = CicadaColors.SolidElevated,
                    surfaceContainerHighest = CicadaColors.Solid,
                    surfaceContainerLow = CicadaColors.Solid,
                )
            }
        }

    MaterialTheme(
        colorScheme = finalColorScheme,
        shapes = if (glassMode) GlassMaterialShapes else CicadaMaterialShapes,
        typography = if (glassMode) GlassTypography else CicadaTypography,
        content = content,
    )
}

fun Bitmap.extractThemeColor(): Color {
    val bitmap = this
    // Pick the highest-scored colour of the image
    val colorsToPopulation =
        Palette
            .from(bitmap)
            .maximumColorCount(8)
            .generate()
            .swatches
            .associate { it.rgb to it.population }
    // Score returns ARGB ints ranked best first, so the first entry is the top-scoring swatch.
    val scoredResults = Score.score(colorsToPopulation)
    val themeColor = Color(scoredResults.first())
    return themeColor
}

fun Bitmap.extractGradientColors(): List<Color> {
    // Request more colors to increase probability of finding two distinct, high-quality colors
    val palette = Palette.from(this).maximumColorCount(64).generate()
    val colorsToPopulation = palette.swatches.associate { it.rgb to it.population }

    // Score up to two filtered candidates and order them from light to dark
    val scoredColors = Score.score(
        colorsToPopulation,
        2,
        0xFF4285F4.toInt(),
        true
    ).sortedByDescending { Color(it).luminance() }

    // After the descending luminance sort, index 0 is the lighter colour and index 1 the darker
    // one.
    return if (scoredColors.size >= 2) {
        listOf(Color(scoredColors[0]), Color(scoredColors[1]))
    } else {
        // Fallback grey gradient if not enough colors were found
        listOf(Color(0xFF595959), Color(0xFF0D0D0D))
    }
}

/**
 * When apply is false, the receiver is returned unchanged. When it is true, only background and
 * surface become black, and the surface containers keep their tones.
 */
fun ColorScheme.pureBlack(apply: Boolean) =
    if (apply) {
        copy(
            background = Color.Black,
            surface = Color.Black,
        )
    } else {
        this
    }
