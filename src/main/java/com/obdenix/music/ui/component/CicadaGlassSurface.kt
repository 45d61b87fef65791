package com.obdenix.music.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.kyant.backdrop.drawBackdrop
import com.kyant.backdrop.effects.blur
import com.kyant.backdrop.effects.lens
import com.kyant.backdrop.effects.vibrancy
import com.obdenix.music.ui.liquid.GlassPrefs
import com.obdenix.music.ui.liquid.LocalGlassBackdrop
import com.obdenix.music.ui.liquid.rememberGlassConfig
import com.obdenix.music.ui.theme.CicadaMaterial
import com.obdenix.music.ui.theme.CicadaShapes

/**
 * A frosted glass surface: blurs whatever [LocalGlassBackdrop] captured, lenses the refracted
 * pixels toward the edges, tints them, and draws a border when the material has a visible one.
 *
 * When [GlassPrefs.customized] is set, frost and tint come from the glass config; otherwise from
 * the material. Degrades to a flat fill + border when no backdrop is captured or the material has
 * no glass.
 */
@Composable
fun CicadaGlassSurface(
    material: CicadaMaterial,
    modifier: Modifier = Modifier,
    shape: Shape = CicadaShapes.Card,
    borderWidth: Dp = 1.dp,
    contentAlignment: Alignment = Alignment.Center,
    content: @Composable BoxScope.() -> Unit,
) {
    val density = LocalDensity.current
    val backdrop = LocalGlassBackdrop.current
    val cfg = rememberGlassConfig()

    // A customized frost value goes to blur() as-is, while the material blur is a Dp that has to
    // be converted to pixels first.
    val blurPx = if (GlassPrefs.customized) cfg.frost else with(density) { material.blur.toPx() }
    // In customized mode the tint is always white, so surfaceTint only sets how opaque the
    // frosting is.
    val tint =
        if (GlassPrefs.customized) Color.White.copy(alpha = cfg.surfaceTint) else material.fill
    // Distortion amount and height are stored in dp, so both are converted to pixels here.
    val lensAmountPx = with(density) { cfg.distortionDp.dp.toPx() }
    val lensRangePx = with(density) { cfg.distortionHeightDp.dp.toPx() }

    val surface =
        if (backdrop != null && material.hasGlass) {
            // Glass needs both a captured backdrop and a material that has glass. If either is
            // missing, the flat fallback is used.
            Modifier.drawBackdrop(
                backdrop = backdrop,
                shape = { shape },
                effects = {
                    if (cfg.vibrancy) vibrancy()
                    blur(blurPx)
                    lens(lensRangePx, lensAmountPx)
                },
                onDrawSurface = { drawRect(tint) },
            )
        } else {
            // The fallback always uses the material fill, even when customized, so the configured
            // tint never shows here.
            Modifier.clip(shape).background(material.fill)
        }

    Box(
        modifier =
            modifier
                .then(surface)
                .then(
                    if (material.border.alpha > 0f) {
                        Modifier.border(borderWidth, material.border, shape)
                    } else {
                        Modifier
                    },
                ),
        contentAlignment = contentAlignment,
    ) { content() }
}
