/*
 * Holds the TV UI's two skins and a global switch between them, then builds colors, typography and
 * press feedback from whichever skin is active. setCicadaTheme writes the shared CicadaThemeState,
 * and skin() reads it on every call, so tvPalette and the skin-based default parameters follow the
 * current mode instead of a value fixed at start-up. tvColorFor hashes a seed into the active
 * palette. The press helpers use one pattern: an interaction source's pressed state plays a haptic
 * on press and shifts the element diagonally while held. TvSurface adds a shadow block that is
 * hidden while pressed, so the face appears to sink into where the shadow was.
 */
package com.obdenix.music.ui.tv

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.obdenix.music.ui.theme.HapticKind
import com.obdenix.music.ui.theme.rememberCicadaHaptics

val TvHeaderHeight = 56.dp
val TvHeaderClearance = 52.dp

/**
 * TvSkin takes its arguments by position, so their order must match its constructor; the palette
 * list here has six entries, which tvColorFor indexes by hash.
 */
val CicadaSkin = TvSkin(
    "CICADA",
    Color(0xFF090A0A), Color(0xFF111312), Color(0xFF161817), Color(0xFF242724),
    Color(0xFF1C1F1C), Color(0xFF2A2D2A), Color(0xFFF1EFE8), Color(0xFF6B6F69),
    Color(0xFF4E524D), Color(0xFF5E625D), Color(0xFFE8E5DB), Color(0xFF0A0B0A),
    Color(0xFFB5B2A8), Color(0xFFFF4C25), Color(0xFF141615), Color(0xFF3A3D38),
    Color(0xFF131514), Color(0xFF383B36), Color(0xFF141615), Color(0xFF343733),
    Color(0xFF161918), Color(0xFF303330), Color(0xFF3D413C), Color(0xFF1B1E1B),
    Color(0xFF4A4E48), Color(0xFF151816), Color(0xFF3A3D38), Color(0xFF262926),
    Color(0xFF000000), Color(0xFF000000), Color(0xFF101211), Color(0xFF262926),
    Color(0xFF8D918B), Color(0xFF0E0F0E), Color(0xFF2E2E2E), Color(0xFFD7D3C8),
    Color(0xFFC9C6BD), Color(0xFF111312), Color(0xFF2A2D2A), Color(0xFF0C0E0D),
    listOf(
        Color(0xFFE8E3D7), Color(0xFF7086D1), Color(0xFFB7C8A8), Color(0xFFED4B2D),
        Color(0xFFD0A13C), Color(0xFFC894A6),
    ),
    4.dp, 6.dp, 8.dp, 16.dp,
    // spring overshoot cubic-bezier(0.175,0.885,0.32,1.275)
    CubicBezierEasing(0.175f, 0.885f, 0.32f, 1.275f),
    CubicBezierEasing(0.4f, 0.0f, 0.2f, 1.0f),
    90, 320, 380, 440,
    420, 360, 4200, 14000,
    3.dp, 2.dp,
)

/**
 * Passes arguments in the same positional order as CicadaSkin and also has a six-entry palette, so
 * a seed keeps its palette slot across a skin switch even though the colors differ.
 */
val SaunaSkin = TvSkin(
    "SAUNA",
    Color(0xFF000000), Color(0xFF050505), Color(0xFF0A0A0E), Color(0xFF1A1A1A),
    Color(0xFF121212), Color(0xFF2E2E2E), Color(0xFFF5F5F2), Color(0xFF8C8C89),
    Color(0xFF484847), Color(0xFF484847), Color(0xFFF5F5F2), Color(0xFF0A0A10),
    Color(0xFFE5E5E2), Color(0xFFD6E6DE), Color(0xFF121212), Color(0xFF1F1F1F),
    Color(0xFF0C0C0C), Color(0xFF1A1A1A), Color(0xFF121212), Color(0xFF1F1F1F),
    Color(0xFF0C0C0C), Color(0xFF1F1F1F), Color(0xFF2E2E2E), Color(0xFF0C0C0C),
    Color(0xFF1F1F1F), Color(0xFF0A0A0A), Color(0xFF1A1A1A), Color(0xFF141414),
    Color(0xFF000000), Color(0x66000000), Color(0xFF0A0A0C), Color(0xFF1A1A1A),
    Color(0xFF8C8C89), Color(0xFF050505), Color(0xFF2E2E2E), Color(0xFFF5F5F2),
    Color(0xFFC9C9C7), Color(0xFF0C0C0C), Color(0xFF1A1A1A), Color(0xFF050505),
    listOf(
        Color(0xFFD6E6DE), Color(0xFFDED7C8), Color(0xFFDED2D3), Color(0xFFD0DEDD),
        Color(0xFFCCD6DA), Color(0xFFD8D2DE),
    ),
    8.dp, 12.dp, 16.dp, 28.dp,
    // cubic-bezier(.16,1,.3,1)
    CubicBezierEasing(0.16f, 1f, 0.3f, 1f),
    CubicBezierEasing(0.16f, 1f, 0.3f, 1f),
    120, 500, 500, 500,
    500, 380, 4200, 14000,
    0.dp, 1.dp,
)

/**
 * Compose snapshot state, so composition that reads it through skin() is invalidated when
 * setCicadaTheme changes the mode; any value other than SAUNA resolves to CicadaSkin.
 */
val CicadaThemeState = mutableStateOf(CicadaThemeMode.CICADA)

/** Global skin switch. */
fun setCicadaTheme(mode: CicadaThemeMode) { CicadaThemeState.value = mode }

/** The active skin, resolved live off the theme state. */
internal fun skin(): TvSkin =
    if (CicadaThemeState.value == CicadaThemeMode.SAUNA) SaunaSkin else CicadaSkin

// Active skin's swatches for seed-based deterministic color picks.
val tvPalette: List<Color>
    get() = skin().palette

// String hash → palette slot. Deterministic so the same seed always maps to the same color.
fun tvColorFor(seed: String): Color {
    // Masking keeps Int.MIN_VALUE (whose negation stays negative) a valid index.
    val h = seed.hashCode().let { if (it < 0) -it else it } and Int.MAX_VALUE
    // Example: a hash of -7 becomes 7, and 7 % 6 gives palette index 1; the modulo would throw if
    // the active palette were empty.
    return tvPalette[h % tvPalette.size]
}

/**
 * Duration is in milliseconds; the easing comes from TvMotion.smooth rather than from the active
 * skin's curves.
 */
fun tvTween(duration: Int): TweenSpec<Float> = tween(duration, easing = TvMotion.smooth)

/**
 * A null default means no screen has provided a player action, so readers must handle the missing
 * case.
 */
val LocalTvExpandPlayer = compositionLocalOf<(() -> Unit)?> { null }   // navigate to the player screen
/**
 * Because this is compositionLocalOf rather than a static local, replacing the provided value
 * recomposes only the places that read it.
 */
val LocalTvChromeState = compositionLocalOf { TvChromeState() }

// Type-only ramp mapped onto the M3 slots; roles, sizes and weights come from TvType.
val TvTypography = Typography(
    displayLarge = TvType.hero,
    displayMedium = TvType.pageTitle,
    displaySmall = TvType.bannerTitle,
    headlineLarge = TvType.artistHero,
    headlineMedium = TvType.bannerTitle,
    headlineSmall = TvType.sectionTitle,
    titleLarge = TvType.sectionTitle,
    titleMedium = TvType.itemTitle,
    titleSmall = TvType.trackTitle,
    bodyLarge = TvType.body,
    bodyMedium = TvType.mono,
    bodySmall = TvType.monoSm,
    labelLarge = TvType.button,
    labelMedium = TvType.mono,
    labelSmall = TvType.monoXs,
)

// Roles not listed fall back to the Material dark defaults.
val tvColorScheme: ColorScheme
    get() = darkColorScheme(
        primary = TvColors.accent,
        onPrimary = TvColors.paper,
        primaryContainer = TvColors.accent.copy(alpha = 0.22f),
        onPrimaryContainer = TvColors.text,
        secondary = TvColors.paper,
        onSecondary = TvColors.onPaper,
        secondaryContainer = TvColors.surf2,
        onSecondaryContainer = TvColors.text,
        tertiary = TvColors.muted,
        onTertiary = TvColors.text,
        background = TvColors.bg,
        onBackground = TvColors.text,
        surface = TvColors.bg,
        onSurface = TvColors.text,
        surfaceVariant = TvColors.surf,
        onSurfaceVariant = TvColors.muted,
        error = Color(0xFFFF6B6B),
        outline = TvColors.line,
        outlineVariant = TvColors.lineSoft,
        surfaceContainer = TvColors.surf,
        surfaceContainerHigh = TvColors.surf2,
        surfaceContainerHighest = TvColors.surf2,
    )

// Flat hard-edged shadow: a solid offset block behind (not blurred).
fun Modifier.hardShadow(
    offset: Dp = skin().shadowOffset,
    radius: CornerBasedShape = TvShapes.r6,
    color: Color = skin().shadowColor,
): Modifier = drawBehind {
    // Converts with the current draw density, so the same Dp offset gives more pixels on denser
    // screens.
    val off = offset.toPx()
    // Only the top-start corner size is resolved, against the element's size, and that one radius
    // is used for all four corners.
    val r = radius.topStart.toPx(size, this)
    // The rectangle has the element's own size, shifted right and down by off; because drawBehind
    // paints it under the content, only its bottom and right edges show.
    drawRoundRect(
        color = color,
        topLeft = Offset(off, off),
        size = size,
        cornerRadius = CornerRadius(r),
    )
}

/**
 * Press feedback without a hard shadow: plays a haptic when pressed and offsets the element
 * by [pressOffset] while held. Apply on the element whose clickable shares [interactionSource].
 */
@Composable
fun Modifier.tvPress(
    interactionSource: MutableInteractionSource,
    pressOffset: Dp = skin().pressOffset,
    haptic: Boolean = true,
    hapticKind: HapticKind = HapticKind.CLICK,
): Modifier {
    // Becomes true while a press interaction from the shared source is active, so the clickable
    // must use this same source for the offset to react.
    val pressed by interactionSource.collectIsPressedAsState()
    val haptics = rememberCicadaHaptics()
    // Keyed on pressed, so the effect restarts on every change; the haptic plays only on the
    // change to pressed, not on release.
    LaunchedEffect(pressed) {
        if (pressed && haptic) haptics.play(hapticKind)
    }
    // The offset moves where the element is placed without changing its measured size, so siblings
    // do not shift.
    val ox = if (pressed) pressOffset else 0.dp
    return this.offset(ox, ox)
}

/** A button/pill with the hard offset shadow + press-into behavior. */
@Composable
fun TvSurface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    shape: Shape = TvShapes.r6,
    fill: Color = TvColors.buttonBg,
    border: Color = TvColors.buttonBorder,
    borderWidth: Dp = 1.dp,
    shadowOffset: Dp = skin().shadowOffset,
    pressOffset: Dp = skin().pressOffset,
    haptic: Boolean = true,
    hapticKind: HapticKind = HapticKind.CLICK,
    content: @Composable BoxScope.() -> Unit,
) {
    // Remembered so the same source survives recomposition; a new source would lose any press in
    // progress.
    val src = remember { MutableInteractionSource() }
    val pressed by src.collectIsPressedAsState()
    // Both children use matchParentSize and so add nothing to this Box's size, which means the
    // size must come from the caller's modifier.
    Box(modifier = modifier) {
        // The shadow disappears while pressed.
        if (!pressed) {
            // Drawn before the face so it sits behind it, offset by shadowOffset and clipped to
            // the same shape.
            Box(
                Modifier.matchParentSize()
                    .offset(shadowOffset, shadowOffset)
                    .clip(shape)
                    .background(skin().shadowColor),
            )
        }
        // While pressed, tvPress shifts this face by pressOffset just as the shadow is removed
        // above. With indication set to null there is no ripple, so that shift is the only visual
        // feedback.
        Box(
            modifier = Modifier
                .matchParentSize()
                .tvPress(src, pressOffset, haptic, hapticKind)
                .clip(shape)
                .background(fill)
                .border(borderWidth, border, shape)
                // Single interactionSource for tvPress + clickable, so one press state drives
                // the offset and the shadow.
                .clickable(interactionSource = src, indication = null, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) { content() }
    }
}

/** [tvPress] combined with a clickable on the same [interactionSource]. */
@Composable
fun Modifier.tvMechanicalPress(
    interactionSource: MutableInteractionSource,
    onClick: () -> Unit,
    pressOffset: Dp = skin().pressOffset,
    haptic: Boolean = true,
    hapticKind: HapticKind = HapticKind.CLICK,
): Modifier {
    // Duplicates tvPress rather than calling it, so any change to the press timing or haptic must
    // be made in both places.
    val pressed by interactionSource.collectIsPressedAsState()
    val haptics = rememberCicadaHaptics()
    LaunchedEffect(pressed) {
        if (pressed && haptic) haptics.play(hapticKind)
    }
    val ox = if (pressed) pressOffset else 0.dp
    // The offset comes before clickable in the chain, so the touch area moves together with the
    // drawn element.
    return this
        .offset(ox, ox)
        .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
}
