/*
 * Draws the bottom navigation bar in one of two styles, chosen by the pixel-mode flag: a
 * Win95-style raised strip that shows and hides with the shared expand state, or a floating glass
 * pill with labelled tabs. Both styles show only Home, Search and Library, taken from the given
 * items in their given order. Both decide which tab is selected with isRouteSelected. Taps report
 * the screen and whether it was already selected to onItemClick, and Search alone also takes a
 * long press when a handler is given. In pixel mode, expanding the player collapses the shared
 * expand state and hides the strip.
 */
package com.obdenix.music.ui.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.obdenix.music.ui.liquid.LocalExpandState
import com.obdenix.music.ui.liquid.LocalLiquidState
import com.obdenix.music.ui.screens.Screens
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaMaterial
import com.obdenix.music.ui.theme.CicadaShapes
import com.obdenix.music.ui.theme.CicadaType
import com.obdenix.music.ui.theme.LocalPixelMode
import com.obdenix.music.ui.theme.PixelColors
import com.obdenix.music.ui.theme.rememberCicadaHaptics
import com.obdenix.music.ui.theme.rememberNavSelectionHaptic
import com.obdenix.music.ui.theme.rememberPageEdge
import com.obdenix.music.ui.theme.win95Raised
import com.obdenix.music.ui.theme.win95Sunken

// A tab is selected on an exact route match, on a nested route of a navigation item,
// or, for the search tab, on any search results route.
private fun isRouteSelected(
    currentRoute: String?,
    screenRoute: String,
    navigationItems: List<Screens>,
): Boolean = when {
    // A null route, for example before any destination is known, selects no tab.
    currentRoute == null -> false
    currentRoute == screenRoute -> true
    // For example, tab route "library" with current route "library/playlist" is selected if
    // "library" is among the navigation items, while "libraryx" is not selected because the match
    // needs the slash.
    navigationItems.any { it.route == screenRoute } && currentRoute.startsWith("$screenRoute/") -> true
    // For example, current route "search/abc" keeps the "search_input" tab selected, so the
    // results page still highlights Search.
    screenRoute == "search_input" && (currentRoute.startsWith("search/") || currentRoute == "search/{query}") -> true
    else -> false
}

/**
 * Stateless apart from animations and interaction sources: the caller owns navigation and passes
 * the current route back in, so selection updates only through recomposition with a new
 * currentRoute.
 */
@Composable
fun AppNavigationBar(
    navigationItems: List<Screens>,
    currentRoute: String?,
    onItemClick: (Screens, Boolean) -> Unit,
    modifier: Modifier = Modifier,
    pureBlack: Boolean = false,
    slimNav: Boolean = false,
    onSearchLongClick: (() -> Unit)? = null,
    playerExpanded: Boolean = false,
) {
    // Items outside the three top screens are not drawn here, but the full list is still passed to
    // isRouteSelected for nested-route matching. An empty list gives an empty row. The filter is
    // recomputed only when the list instance changes.
    val topItems = remember(navigationItems) {
        navigationItems.filter { it in listOf(Screens.Home, Screens.Search, Screens.Library) }
    }
    val liquidState = LocalLiquidState.current
    val pixelMode = LocalPixelMode.current
    // Reading .value subscribes this composable to the flag, so toggling pixel mode swaps the
    // whole bar between the two branches.
    if (pixelMode.value) {
        val expandState = LocalExpandState.current
        var revealTick by remember { mutableStateOf(0) }

        // Close the dropdown whenever the player expands.
        LaunchedEffect(playerExpanded) {
            // Runs only when the player becomes expanded. Collapsing the player again does not
            // reopen the strip, so it stays closed until the expand state is set again.
            if (playerExpanded) {
                expandState.collapse()
            }
        }
        LaunchedEffect(expandState.isExpanded, revealTick) {
        }

        // Runs from 0 to 1 over 500 ms when the expand state opens, and back to 0 when it closes.
        // It drives the drop-in offset and scale on top of AnimatedVisibility's own slide.
        val revealFraction by animateFloatAsState(
            targetValue = if (expandState.isExpanded) 1f else 0f,
            animationSpec = tween(
                durationMillis = 500,
                easing = FastOutSlowInEasing,
            ),
            label = "pixelNavReveal",
        )
        // For example, a fraction of 0 gives -10dp, 0.5 gives -5dp and 1 gives 0dp, so the strip
        // settles downward into place.
        val revealOffsetY = (-10).dp * (1f - revealFraction)
        // The strip is shown only while the expand state is open and the player is not expanded,
        // so an expanded player hides it even while the expand state stays open.
        val drawReveal = expandState.isExpanded && !playerExpanded
        // Enters by sliding up from half its own height over 420 ms with a 240 ms fade, and exits
        // the same way over 360 ms with a 180 ms fade. Fades are shorter than slides, so the
        // content becomes visible early on entry and is gone early on exit.
        AnimatedVisibility(
            visible = drawReveal,
            modifier = modifier,
            enter = slideInVertically(
                initialOffsetY = { it / 2 },
                animationSpec = tween(
                    durationMillis = 420,
                    easing = FastOutSlowInEasing,
                ),
            ) + fadeIn(tween(durationMillis = 240)),
            exit = slideOutVertically(
                targetOffsetY = { it / 2 },
                animationSpec = tween(
                    durationMillis = 360,
                    easing = FastOutSlowInEasing,
                ),
            ) + fadeOut(tween(durationMillis = 180)),
        ) {
            // Scale is 0.94 at fraction 0 and 1.0 at fraction 1, so it is 0.97 halfway, a slight
            // grow that matches the offset.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 6.dp)
                    .offset(y = revealOffsetY)
                    .scale(
                        scaleX = revealFraction * 0.06f + 0.94f,
                        scaleY = revealFraction * 0.06f + 0.94f,
                    )
                    .win95Raised(borderWidth = 2.dp),
                shape = RoundedCornerShape(0.dp),
                color = PixelColors.Win95Grey,
                border = null,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 4.dp, vertical = 3.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each tab keeps its selection and icon keyed on route and selection, so they
                    // recompute only when the current route changes.
                    topItems.forEach { screen ->
                        val isSelected = remember(currentRoute, screen.route) {
                            isRouteSelected(currentRoute, screen.route, navigationItems)
                        }
                        val iconId = remember(isSelected, screen) {
                            // Pixel mode uses its own active and inactive icon resources instead
                            // of the glass-style ones.
                            if (isSelected) screen.pixelIconIdActive else screen.pixelIconIdInactive
                        }
                        // Only Search with a supplied handler gets combinedClickable, and every
                        // other tab gets a plain click, so long presses elsewhere do nothing.
                        // isSelected is captured at composition, letting the caller tell a re-tap
                        // on the current tab from a switch.
                        val itemLongClickModifier =
                            if (screen == Screens.Search && onSearchLongClick != null) {
                                Modifier.combinedClickable(
                                    onClick = { onItemClick(screen, isSelected) },
                                    onLongClick = onSearchLongClick,
                                )
                            } else {
                                Modifier.clickable(
                                    onClick = { onItemClick(screen, isSelected) },
                                )
                            }
                        // Selection is shown only by the border style: sunken for the selected
                        // tab, raised for the others.
                        Surface(
                            modifier = itemLongClickModifier
                                .padding(horizontal = 10.dp, vertical = 2.dp)
                                .then(
                                    if (isSelected) Modifier.win95Sunken(borderWidth = 2.dp)
                                    else Modifier.win95Raised(borderWidth = 2.dp)
                                ),
                            shape = RoundedCornerShape(0.dp),
                            color = PixelColors.Win95Grey,
                            border = null,
                        ) {
                            // An unspecified tint keeps the pixel icon's own colours instead of
                            // tinting them.
                            Icon(
                                painter = painterResource(iconId),
                                contentDescription = stringResource(screen.titleId),
                                modifier = Modifier
                                    .padding(6.dp)
                                    .size(22.dp),
                                tint = Color.Unspecified,
                            )
                        }
                    }
                }
            }
        }
    } else {
        // A single haptics handle is shared by every tab's press and selection feedback.
        val haptic = rememberCicadaHaptics()
        // Bottom alignment keeps the pill at the foot of whatever space the caller's modifier
        // gives, with navigation bar insets added below it.
        Box(modifier = modifier, contentAlignment = Alignment.BottomCenter) {
            // Floating glass pill with labelled navigation tabs.
            CicadaGlassSurface(
                material = CicadaMaterial.GlassRegular,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = rememberPageEdge(), vertical = 8.dp)
                    .navigationBarsPadding(),
                shape = CicadaShapes.Sheet,
                contentAlignment = Alignment.Center,
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    topItems.forEach { screen ->
                        val isSelected = remember(currentRoute, screen.route) {
                            isRouteSelected(currentRoute, screen.route, navigationItems)
                        }
                        val iconId = remember(isSelected, screen) {
                            // The glass style uses the regular icon pair, not the pixel variants.
                            if (isSelected) screen.iconIdActive else screen.iconIdInactive
                        }
                        // Search gets long-press handling only when a handler is supplied.
                        // Otherwise it behaves like the other tabs.
                        val isSearch = screen == Screens.Search && onSearchLongClick != null
                        // One interaction source per tab is shared by cicadaPressable and the
                        // click modifier, so the press effect sees the same presses the click
                        // handler receives. The default ripple is turned off with a null
                        // indication.
                        val interaction = remember { MutableInteractionSource() }
                        // Called for every tab on each composition with that tab's current
                        // selection flag and the shared haptics.
                        rememberNavSelectionHaptic(isSelected = isSelected, haptics = haptic)

                        // Order matters: clip comes before background, so the focused highlight
                        // takes the pill shape. Padding comes last, inside the clickable, so the
                        // whole padded area responds to taps.
                        Column(
                            modifier = Modifier
                                .clip(CicadaShapes.Pill)
                                .then(
                                    if (isSelected) {
                                        Modifier.background(CicadaColors.GlassFocused)
                                    } else {
                                        Modifier
                                    },
                                )
                                .cicadaPressable(
                                    interaction,
                                    haptic,
                                    false,
                                )
                                .then(
                                    if (isSearch) {
                                        Modifier.combinedClickable(
                                            interactionSource = interaction,
                                            indication = null,
                                            onClick = { onItemClick(screen, isSelected) },
                                            onLongClick = onSearchLongClick,
                                        )
                                    } else {
                                        Modifier.clickable(
                                            interactionSource = interaction,
                                            indication = null,
                                            onClick = { onItemClick(screen, isSelected) },
                                        )
                                    },
                                )
                                .padding(horizontal = 20.dp, vertical = 6.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Icon(
                                painter = painterResource(iconId),
                                contentDescription = stringResource(screen.titleId),
                                modifier = Modifier.size(24.dp),
                                tint = if (isSelected) {
                                    // Unselected icons and labels use the same text colour at 55%
                                    // alpha, so selection shows through brightness as well as the
                                    // background.
                                    CicadaColors.TextOnGlass
                                } else {
                                    CicadaColors.TextOnGlass.copy(alpha = 0.55f)
                                },
                            )
                            // Slim mode drops the labels, which leaves an icon-only row and a
                            // shorter pill.
                            if (!slimNav) {
                                // Labels are kept to a single line and cut with an ellipsis, so
                                // long localized titles cannot change the pill's height.
                                Text(
                                    text = stringResource(screen.titleId),
                                    color = if (isSelected) {
                                        CicadaColors.TextOnGlass
                                    } else {
                                        CicadaColors.TextOnGlass.copy(alpha = 0.55f)
                                    },
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                    style = CicadaType.Navigation,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
