package com.obdenix.music.ui.liquid

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.kyant.backdrop.Backdrop
import com.kyant.backdrop.drawBackdrop
import com.kyant.backdrop.backdrops.LayerBackdrop
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import com.kyant.backdrop.effects.blur
import com.kyant.backdrop.effects.lens
import com.kyant.backdrop.effects.vibrancy

/**
 * Defaults to null, so a LiquidGlassSurface outside any provider takes the plain-tint branch
 * instead of failing.
 */
val LocalGlassBackdrop = compositionLocalOf<Backdrop?> { null }

/** Loads the glass preferences and returns the current glass parameters (the .dp fields are defined in dp). */
@Composable
fun rememberGlassConfig(): GlassSettings {
    val context = LocalContext.current
    GlassPrefs.ensureLoaded(context)
    return GlassPrefs.config
}

/**
 * Backdrop from a LayerBackdrop over the real app content. A known base color is
 * drawn behind the captured content, so transparent regions show [backgroundColor]
 * while opaque content covers it.
 */
@Composable
fun rememberGlassBackdrop(backgroundColor: Color): LayerBackdrop =
    rememberLayerBackdrop {
        // The base color must be drawn before the content. Reversed, it would paint over the
        // captured content and hide it.
        drawRect(backgroundColor)
        drawContent()
    }

/**
 * Liquid-Glass surface: frosted blur + distortionDp lens refraction of the
 * captured [LocalGlassBackdrop], over an optional [tintColor] tint. With no
 * backdrop provider it degrades to a plain tint.
 */
@Composable
fun LiquidGlassSurface(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(20.dp),
    tintAlpha: Float? = null,
    tintColor: Color = Color.White,
    content: @Composable BoxScope.() -> Unit = {},
) {
    val settings = rememberGlassConfig()
    val backdrop = LocalGlassBackdrop.current
    if (backdrop != null) {
        // The effects run in order: optional vibrancy, then blur, then lens. The lens sizes are
        // stored in dp and converted to pixels at the current density. A non-null tintAlpha
        // overrides settings.surfaceTint; for example, 0.3f gives the tint alpha 0.3 whatever the
        // preference says.
        Box(
            modifier.drawBackdrop(
                backdrop = backdrop,
                shape = { shape },
                effects = {
                    if (settings.vibrancy) vibrancy()
                    blur(settings.frost)
                    lens(
                        settings.distortionHeightDp.dp.toPx(),
                        settings.distortionDp.dp.toPx(),
                    )
                },
                onDrawSurface = {
                    drawRect(tintColor.copy(alpha = tintAlpha ?: settings.surfaceTint))
                },
            ),
            contentAlignment = Alignment.Center,
            content = content,
        )
    } else {
        // This keeps the same shape and tint alpha as the glass path, only without blur or
        // refraction.
        Box(
            modifier
                .clip(shape)
                .background(tintColor.copy(alpha = tintAlpha ?: settings.surfaceTint)),
            contentAlignment = Alignment.Center,
            content = content,
        )
    }
}
