/*
 * Builds the Cicada glass look on top of Material 3 and Compose drawing. The shape, type and color
 * values map GlassShapes, GlassType and GlassColors onto Material 3 slots, so stock Material
 * components pick up the glass style. GlassSurface layers a shadow, a clip, a gradient fill, the
 * glassSheen highlight, a border and padding, in that order, and GlassCard wraps it with fixed
 * padding and an optional click. AmbientGlassBackground paints a backdrop through
 * drawAmbientField, GlassHalo animates a glow behind its content, and GlassPill is a selectable
 * chip. The only shared state is LocalGlassMode, which holds a MutableState that defaults to
 * false.
 */
package com.obdenix.music.ui.theme

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/** Material 3 shape scale aligned with Cicada's rounded glass components. */
val GlassMaterialShapes = Shapes(
    extraSmall = GlassShapes.Control,
    small = GlassShapes.SmallSurface,
    medium = GlassShapes.Card,
    large = GlassShapes.Featured,
    extraLarge = GlassShapes.Hero,
)

/** Material 3 type scale mapped onto Cicada's glass typography. */
val GlassTypography = Typography(
    // Display — page-level emphasis
    displayLarge = GlassType.DisplayXl,
    displayMedium = GlassType.DisplayL,
    displaySmall = GlassType.PageTitle,

    // Headline — section / page headers
    headlineLarge = GlassType.PageTitle,
    headlineMedium = GlassType.PageTitle,
    headlineSmall = GlassType.SectionTitle,

    // Title — cards, list items, sheets
    titleLarge = GlassType.SectionTitle,
    titleMedium = GlassType.ItemTitle,
    titleSmall = GlassType.BodyMedium,

    // Body — reading copy
    bodyLarge = GlassType.Body,
    bodyMedium = GlassType.Secondary,
    bodySmall = GlassType.Caption,

    // Label — chips, buttons, eyebrow labels
    labelLarge = GlassType.BodyMedium,
    labelMedium = GlassType.Caption,
    labelSmall = GlassType.Eyebrow,
)

/**
 * Whether glass mode is enabled. Defaults to false.
 */
val LocalGlassMode: ProvidableCompositionLocal<MutableState<Boolean>> = staticCompositionLocalOf { mutableStateOf(false) }

/**
 * Soft rim sheen — the "inner light" on a glass edge. A diagonal highlight
 * fading toward the opposite corners, composited over the surface for depth.
 */
fun Modifier.glassSheen(
    shape: Shape,
    strength: Float = 0.16f,
    blend: BlendMode = BlendMode.Screen,
): Modifier = drawBehind {
    // The rect covers the whole draw area, so its shape comes from an earlier clip, as in
    // GlassSurface. The four colors are spaced evenly: full highlight at the corner, clear at one
    // third and two thirds, then a faint highlight. Past the end point the gradient clamps to its
    // last color. For example, strength 0.16 gives alpha 0.16 at the corner and 0.056 over the far
    // region. Screen blending only lightens.
    drawRect(
        brush = Brush.linearGradient(
            colors = listOf(
                Color.White.copy(alpha = strength),
                Color.Transparent,
                Color.Transparent,
                Color.White.copy(alpha = strength * 0.35f),
            ),
            start = Offset(0f, 0f),
            end = Offset(size.width * 0.6f, size.height * 0.45f),
        ),
        blendMode = blend,
    )
}

/**
 * The reusable glass primitive: a gradient-filled surface with shared corner
 * geometry, elevation shadow, an inner sheen, and a hairline border.
 */
@Composable
fun GlassSurface(
    depth: GlassDepth = GlassDepth.GLASS,
    shape: CornerBasedShape = GlassShapes.Card,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable () -> Unit,
) {
    // The shadow comes before the clip so it falls outside the shape, with clip false. The clip
    // then bounds the fill, sheen and border. Padding comes last so it insets only the content.
    // The fill gradient ends at a fixed point of 900 by 600 pixels, so on larger surfaces the area
    // past it takes the last fill color.
    Box(
        modifier = modifier
            .shadow(depth.elevation, shape, clip = false)
            .clip(shape)
            .background(
                Brush.linearGradient(
                    colors = depth.fill,
                    start = Offset.Zero,
                    end = Offset(900f, 600f),
                ),
            )
            .glassSheen(shape, depth.sheen)
            .border(1.dp, depth.border, shape)
            .padding(contentPadding),
    ) {
        // Content is laid out inside the padding and drawn over the fill and sheen, which both
        // draw behind it.
        content()
    }
}

/**
 * Ambient Glass Field — the atmospheric backdrop screens sit on. Four soft
 * luminous fields (moss / gold / clay / plum) sit behind the content.
 * Draw this as the outermost layer.
 */
@Composable
fun AmbientGlassBackground(modifier: Modifier = Modifier) {
    // The Box has no children, so its size comes only from the caller's modifier and the incoming
    // constraints. Because background comes first, the field draws over the solid base color.
    Box(
        modifier = modifier
            .background(GlassColors.Bg)
            .drawBehind { drawAmbientField() },
    )
}

/**
 * Draws four additively blended radial blobs, then a vertical gradient that lightens the top and
 * darkens the bottom across the whole area.
 */
private fun DrawScope.drawAmbientField() {
    val w = size.width
    val h = size.height
    // The radii scale with the longer side. On a 1080 by 2400 area, d is 2400, so a 0.30 radius is
    // 720 pixels.
    val d = maxOf(w, h)

    // The gradient and the circle share one center and radius, so each blob fades to fully
    // transparent exactly at its edge.
    fun blob(color: Color, cx: Float, cy: Float, radius: Float, alpha: Float) {
        // Plus blending adds color values, so where blobs overlap they brighten instead of
        // covering each other.
        drawCircle(
            brush = Brush.radialGradient(
                colors = listOf(color.copy(alpha = alpha), Color.Transparent),
                center = Offset(cx, cy),
                radius = radius,
            ),
            radius = radius,
            center = Offset(cx, cy),
            blendMode = BlendMode.Plus,
        )
    }

    // Four field nodes (moss · gold · clay · plum).
    blob(GlassColors.Moss, w * 0.16f, h * 0.06f, d * 0.30f, 0.14f)
    // On a 1080 by 2400 area this blob centers at about (950, 432) with radius 720, in the upper
    // right.
    blob(GlassColors.Gold, w * 0.88f, h * 0.18f, d * 0.30f, 0.10f)
    // This blob sits near the bottom left, with a slightly larger radius of 0.32d.
    blob(GlassColors.Clay, w * 0.30f, h * 0.96f, d * 0.32f, 0.10f)
    // Plum uses the lowest alpha of the four, at 0.08.
    blob(GlassColors.Plum, w * 0.78f, h * 0.80f, d * 0.30f, 0.08f)

    // Top sheen + bottom shade — the field reads as lit, not flat.
    drawRect(
        brush = Brush.verticalGradient(
            colorStops = arrayOf(
                0.0f to Color.White.copy(alpha = 0.035f),
                0.3f to Color.Transparent,
                1.0f to Color.Black.copy(alpha = 0.25f),
            ),
        ),
    )
}

/**
 * A softly pulsing radial glow behind the content. The glow breathes in
 * alpha and scale, never spins.
 */
@Composable
fun GlassHalo(
    color: Color = GlassColors.Gold,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // One infinite transition drives both values. Each uses the same 2750 ms tween with Reverse,
    // so the brightest alpha and the largest scale peak together. A full in-and-out cycle takes
    // 5500 ms.
    val transition = rememberInfiniteTransition(label = "glassHalo")
    // Combined with the gradient's center alpha of 0.5, the glow's center opacity swings from
    // about 0.21 to 0.36.
    val pulse by transition.animateFloat(
        initialValue = 0.42f,
        targetValue = 0.72f,
        animationSpec = infiniteRepeatable(
            animation = tween(2750, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "glassHaloAlpha",
    )
    // The glow grows by at most 6 percent. Scaling happens in the layer, so layout size never
    // changes.
    val scale by transition.animateFloat(
        initialValue = 1f,
        targetValue = 1.06f,
        animationSpec = infiniteRepeatable(
            animation = tween(2750, easing = FastOutSlowInEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "glassHaloScale",
    )

    // The glow uses matchParentSize, so it takes no part in measuring. The Box's size comes from
    // content and the modifier.
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Breathing glow field — scale-only pulse, nothing spins.
        Box(
            modifier = Modifier
                .matchParentSize()
                .graphicsLayer { alpha = pulse; scaleX = scale; scaleY = scale }
                .drawBehind {
                    // The radius is based on the shorter side. At 0.55 of it, a 200 by 300 box
                    // gets a 110 pixel radius, reaching 10 pixels past each short side.
                    val d = size.minDimension
                    // Pulse and scale are read inside the graphicsLayer block, so animation frames
                    // update only the layer and do not recompose. The circle defaults to the
                    // draw-area center, which matches the gradient center.
                    drawCircle(
                        brush = Brush.radialGradient(
                            colors = listOf(color.copy(alpha = 0.5f), color.copy(alpha = 0f)),
                            center = center,
                            radius = d * 0.55f,
                        ),
                        radius = d * 0.55f,
                    )
                },
        )
        // Content comes after the glow Box, so it draws on top of it.
        content()
    }
}

/**
 * A segmented filter pill from the Cicada control vocabulary.
 */
@Composable
fun GlassPill(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    dot: Color? = null,
) {
    // The clip comes before the background and clickable, so both the fill and the press feedback
    // keep the pill shape. Padding comes after clickable, so the padded area also responds to
    // touch.
    Box(
        modifier = modifier
            .clip(GlassShapes.Pill)
            .background(if (selected) GlassColors.Ink else GlassColors.Line.copy(alpha = 0.55f))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 9.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The 6 dp gap appears only between children that are present, so a pill without a dot has
        // no leading gap.
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            if (dot != null) {
                // This is a 6 dp circle filled with the caller's color.
                Box(modifier = Modifier.size(6.dp).clip(CircleShape).background(dot))
            }
            // When selected, the colors swap: background-colored text on an Ink fill. The text is
            // held to one line.
            Text(
                text = text,
                style = GlassType.Eyebrow.copy(fontSize = 10.sp, letterSpacing = 0.06.em),
                color = if (selected) GlassColors.Bg else GlassColors.InkDim,
                maxLines = 1,
            )
        }
    }
}

/**
 * The base glass card. Wraps [GlassSurface] with consistent internal padding
 * and an optional click handler.
 */
@Composable
fun GlassCard(
    modifier: Modifier = Modifier,
    shape: CornerBasedShape = GlassShapes.Card,
    depth: GlassDepth = GlassDepth.GLASS,
    onClick: (() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The click modifier is added only when onClick is non-null. It is chained after the caller's
    // modifier and before GlassSurface's shadow and clip, so it covers the full bounds.
    val interaction = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier
    // Cards always use 8 dp of inner padding. Callers cannot pass their own value.
    GlassSurface(
        depth = depth,
        shape = shape,
        modifier = modifier.then(interaction),
        contentPadding = PaddingValues(8.dp),
    ) {
        // The Column gives content the ColumnScope its lambda expects. Top and Start match
        // Column's defaults.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            content()
        }
    }
}

/**
 * Maps Cicada's glass palette into a Material 3 [ColorScheme] so M3 components
 * resolve to glass.
 */
fun glassColorScheme(base: ColorScheme): ColorScheme = base.copy(
    primary = GlassColors.Gold,
    onPrimary = GlassColors.Bg,
    primaryContainer = GlassColors.Gold.copy(alpha = 0.22f),
    onPrimaryContainer = GlassColors.Ink,
    secondary = GlassColors.Moss,
    onSecondary = GlassColors.Bg,
    secondaryContainer = Color.White.copy(alpha = 0.1f),
    onSecondaryContainer = GlassColors.Ink,
    tertiary = GlassColors.Plum,
    onTertiary = GlassColors.Bg,
    tertiaryContainer = GlassColors.Plum.copy(alpha = 0.20f),
    onTertiaryContainer = GlassColors.Ink,
    background = GlassColors.Bg,
    surface = GlassColors.Bg,
    onSurface = GlassColors.Ink,
    onSurfaceVariant = GlassColors.InkDim,
    error = Color(0xFFFF6B6B),
    outline = GlassColors.Line,
    outlineVariant = GlassColors.Line,
    surfaceContainer = GlassColors.BgElevated,
    surfaceContainerHigh = GlassColors.BgElevated,
    surfaceContainerHighest = GlassColors.BgElevated,
)
