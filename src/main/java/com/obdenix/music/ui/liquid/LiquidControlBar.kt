/*
 * Draws the bottom navigation bar. It slides, fades and scales into view while expanded is true,
 * and shows one icon button per allowed screen. One animated float, enterProgress, runs alongside
 * AnimatedVisibility and drives the bar's upward offset, scale and alpha, so both follow the same
 * expanded flag. Each item works out its own selection from currentRoute, picks one of the
 * screen's icon ids and reports taps through onItemClick. A pixel-mode flag read from the
 * composition switches between a flat blue pixel-art look and a rounded glass look.
 */
package com.obdenix.music.ui.liquid

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obdenix.music.ui.component.CicadaGlassSurface
import com.obdenix.music.ui.component.cicadaPressable
import com.obdenix.music.ui.screens.Screens
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaMaterial
import com.obdenix.music.ui.theme.CicadaShapes
import com.obdenix.music.ui.theme.LocalPixelMode
import com.obdenix.music.ui.theme.PixelColors
import com.obdenix.music.ui.theme.pixelArtBorder
import com.obdenix.music.ui.theme.pixelClip
import com.obdenix.music.ui.theme.rememberCicadaHaptics
import com.obdenix.music.ui.theme.rememberNavSelectionHaptic

/**
 * Taps call onItemClick with the tapped screen and whether that screen was already selected at the
 * moment of the tap. When onSearchLongClick is non-null, it adds a long press to the Search item
 * only.
 */
@Composable
fun LiquidControlBar(
    expanded: Boolean,
    navigationItems: List<Screens>,
    currentRoute: String?,
    onItemClick: (Screens, Boolean) -> Unit,
    slimNav: Boolean = false,
    onSearchLongClick: (() -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val expandState = LocalExpandState.current
    var expandRequestCount by remember { mutableStateOf(0) }
    LaunchedEffect(expanded, expandRequestCount) {
    }

    // Visible nav bar items: Home, Search and Library only
    val visibleItems = remember(navigationItems) {
        // Keeps navigationItems' order and any duplicates, and screens missing from the list are
        // simply not shown. An empty list gives an empty row inside a still-visible bar. The
        // filter is recomputed only when a different list instance is passed.
        navigationItems.filter {
            it == Screens.Home || it == Screens.Search || it == Screens.Library
        }
    }

    val isPixelMode by LocalPixelMode.current
    // Pixel mode uses square corners; the glass look uses the theme's sheet shape, which the
    // shadow and glass surface also use.
    val barShape = if (isPixelMode) RoundedCornerShape(0.dp) else CicadaShapes.Sheet

    // Reveal animation driven by the expanded flag
    val enterProgress by animateFloatAsState(
        if (expanded) 1f else 0f,
        animationSpec = tween(500, easing = FastOutSlowInEasing),
        label = "liquidControlReveal"
    )

    // Lifts the bar by up to 10dp while it is not fully revealed: progress 0 gives -10dp, 0.5
    // gives -5dp and 1 gives 0, so on expand the bar settles down into place.
    val barOffsetY = (-10).dp * (1f - enterProgress)

    // The enter slide starts half the content's height below the final spot, which is 36dp for the
    // 72dp bar. The exit slides the same distance down. Both fades are shorter than their slides,
    // so they finish before the movement does.
    AnimatedVisibility(
        visible = expanded,
        enter = slideInVertically(
            animationSpec = tween(420, easing = FastOutSlowInEasing),
            initialOffsetY = { it / 2 }
        ) + fadeIn(animationSpec = tween(240)),
        exit = slideOutVertically(
            animationSpec = tween(360, easing = FastOutSlowInEasing),
            targetOffsetY = { it / 2 }
        ) + fadeOut(animationSpec = tween(180)),
        modifier = modifier,
    ) {
        // Scale up slightly along with the reveal
        val scale = 0.94f + 0.06f * enterProgress
        val barHeight = 72.dp

        // The offset and scale apply to the whole bar. Scale runs from 0.94 at progress 0, through
        // 0.97 at 0.5, to 1.0, so the bar grows slightly as it appears. The last layer multiplies
        // alpha by enterProgress on top of AnimatedVisibility's own fade.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = if (isPixelMode) 2.dp else 4.dp)
                .offset(y = barOffsetY)
                .height(barHeight)
                .scale(scaleX = scale, scaleY = scale)
                .then(
                    if (isPixelMode) {
                        Modifier.pixelClip()
                            .background(Color(0xFF003399).copy(alpha = 0.85f))
                    } else {
                        // The shadow comes before the clip, so the 12dp shadow is drawn outside
                        // the clipped area instead of being cut off.
                        Modifier
                            .shadow(12.dp, CicadaShapes.Sheet)
                            .clip(barShape)
                    }
                )
                .graphicsLayer {
                    alpha = enterProgress
                    transformOrigin = TransformOrigin(pivotFractionX = 0.5f, pivotFractionY = 0f)
                },
            contentAlignment = Alignment.TopStart,
        ) {
            if (!isPixelMode) {
                // This is the first child, so the glass layer sits behind the row of items; it has
                // no content of its own.
                CicadaGlassSurface(
                    material = CicadaMaterial.GlassRegular,
                    modifier = Modifier.fillMaxSize(),
                    shape = CicadaShapes.Sheet,
                ) { }
            }

            // Navigation items — horizontal layout
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(barHeight),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                visibleItems.forEach { screen ->
                    val isSelected = remember(currentRoute, screen.route) {
                        // Checks run in order: an exact route match, then any route nested under
                        // this screen's route plus a slash, then two fixed routes that also count
                        // for Search. For example, if this route were "library", then
                        // "library/albums" selects it but "libraryx" does not. A null currentRoute
                        // selects nothing.
                        when {
                            // Exact route match
                            currentRoute == screen.route -> true
                            // Current route is a sub-screen of this screen
                            currentRoute?.startsWith("${screen.route}/") == true -> true
                            // Special case: Search should also be selected on the overlay routes
                            screen == Screens.Search &&
                                (currentRoute == "search/{query}" || currentRoute == "search_input") -> true
                            else -> false
                        }
                    }
                    // Picks the pixel or regular icon set by mode, then the active or inactive
                    // icon by selection.
                    val iconRes = remember(isSelected, screen, isPixelMode) {
                        if (isPixelMode) {
                            if (isSelected) screen.pixelIconIdActive else screen.pixelIconIdInactive
                        } else {
                            if (isSelected) screen.iconIdActive else screen.iconIdInactive
                        }
                    }
                    // Only the Search item gets a long press, and only when a callback is given;
                    // every other item uses a plain click.
                    val isSearchWithLongClick = screen == Screens.Search && onSearchLongClick != null
                    // Both click modifiers pass a null indication, so no default ripple is drawn.
                    // In the glass look, this same source also goes to cicadaPressable, so both
                    // react to the same presses.
                    val interactionSource = remember { MutableInteractionSource() }
                    val haptics = rememberCicadaHaptics()
                    rememberNavSelectionHaptic(isSelected, haptics)
                    val clickMod = if (isSearchWithLongClick) {
                        Modifier.combinedClickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onLongClick = onSearchLongClick,
                            onClick = {
                                onItemClick(screen, isSelected)
                                expandRequestCount++
                            },
                        )
                    } else {
                        Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = {
                            onItemClick(screen, isSelected)
                            expandRequestCount++
                        })
                    }

                    // Pixel look: clickMod comes before the padding, so the touch area includes
                    // the 12dp by 6dp margin. The selection border and clip are applied inside
                    // that margin.
                    if (isPixelMode) {
                        Surface(
                            modifier = clickMod
                                .padding(horizontal = 12.dp, vertical = 6.dp)
                                .then(
                                    if (isSelected) {
                                        Modifier.pixelArtBorder(PixelColors.MediumGrey, 2.dp).pixelClip()
                                    } else Modifier
                                ),
                            shape = RoundedCornerShape(0.dp),
                            color = PixelColors.DarkBg,
                        ) {
                            Icon(
                                painter = painterResource(iconRes),
                                contentDescription = "Navigate to ${screen.route}",
                                modifier = Modifier.padding(10.dp),
                                tint = if (isSelected) PixelColors.White else Color.White.copy(alpha = 0.55f),
                            )
                        }
                    } else {
                        // Every glass item is clipped to a pill, but only the selected one gets
                        // the focused fill and a 1dp pill-shaped border.
                        val pillMod = Modifier.clip(CicadaShapes.Pill)
                            .then(
                                if (isSelected) Modifier
                                    .background(CicadaColors.GlassFocused)
                                    .border(1.dp, CicadaColors.GlassFocusedBorder, CicadaShapes.Pill)
                                else Modifier
                            )

                        val pressableMod = pillMod.cicadaPressable(interactionSource, haptics, false)

                        // clickMod comes after the pill and before the padding, so a tap anywhere
                        // on the pill counts, including its 20dp by 8dp inner padding.
                        Box(
                            modifier = pressableMod
                                .then(clickMod)
                                .padding(horizontal = 20.dp, vertical = 8.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // The selected icon is full white and inactive ones are white at 60%
                            // alpha. The description uses the raw route string.
                            Icon(
                                painter = painterResource(iconRes),
                                contentDescription = "Navigate to ${screen.route}",
                                modifier = Modifier.size(24.dp),
                                tint = if (isSelected) Color.White else Color.White.copy(alpha = 0.6f),
                            )

                        }
                    }
                }
            }
        }
    }
}
