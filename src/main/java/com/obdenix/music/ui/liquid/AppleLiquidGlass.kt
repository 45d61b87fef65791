package com.obdenix.music.ui.liquid

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Apple "Liquid Glass" lens.
 *
 * An [AppleLiquidGlassView] attached to the root view is drawn behind [content], and the whole
 * widget is clipped to a rounded rectangle of [cornerRadius].
 *
 * [cornerRadius] is the lens's corners, [glassColor] the translucent tint, [zoom] the
 * magnification.
 */
@Composable
fun AppleLiquidGlass(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 20.dp,
    zoom: Float = 1.15f,
    // Default tint is a translucent white.
    glassColor: Int = 0x2E_FF_FF_FF,
    /** When false the lens and the enclosing `.clip(cornerRadius)` both drop out (a plain Box),
     *  so the parent shows through the whole widget. */
    enabled: Boolean = true,
    contentAlignment: Alignment = Alignment.Center,
    content: @Composable BoxScope.() -> Unit = {},
) {
    // Returning before remember means a disabled widget holds no lens. Switching enabled off
    // disposes the View, and switching it back on builds a new one.
    if (!enabled) {
        Box(modifier = modifier, contentAlignment = contentAlignment) { content() }
        return
    }
    val context = LocalContext.current
    val density = LocalDensity.current
    val radiusPx = with(density) { cornerRadius.toPx() }
    // Without a root view there is nothing to refract, so fall back to a plain Box.
    val rootView = LocalView.current.rootView ?: run {
        Box(modifier = modifier, contentAlignment = contentAlignment) { content() }
        return
    }

    // One lens View for the widget's whole lifetime.
    val glass = remember { AppleLiquidGlassView(context) }
    // Keyed on the root as well: if the root view changes, onDispose detaches from the old one
    // before the new attach runs.
    DisposableEffect(glass, rootView) {
        glass.attach(rootView)
        onDispose { glass.detach() }
    }
    // Push the per-widget config in without rebuilding the View.
    LaunchedEffect(cornerRadius, zoom, glassColor) {
        glass.setZoom(zoom)
        glass.setGlassColor(glassColor)
        glass.setCornerRadius(radiusPx)
    }

    // The clip covers both the lens and content.
    Box(
        modifier = modifier.clip(RoundedCornerShape(cornerRadius)),
        contentAlignment = contentAlignment,
    ) {
        // The factory hands back the remembered instance, so the hosted View is the same one
        // attached to the root. Placed before content, it draws underneath it.
        AndroidView(factory = { glass }, modifier = Modifier.fillMaxSize())
        content()
    }
}
