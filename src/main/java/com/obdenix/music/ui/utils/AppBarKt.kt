/*
 * Builds a top app bar scroll behavior from caller-supplied or remembered defaults, and animates a
 * bar's collapse offset back to fully expanded.
 */
@file:JvmName("AppBarKt")

package com.obdenix.music.ui.utils

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable

/**
 * The default arguments call remember-based composables, so this must be called during
 * composition; null animation specs are accepted and forwarded as given.
 */
@Composable
fun appBarScrollBehavior(
  state: TopAppBarState = rememberTopAppBarState(),
  canScroll: () -> Boolean = { true },
  snapAnimationSpec: AnimationSpec<Float>? = spring(stiffness = Spring.StiffnessMediumLow),
  flingAnimationSpec: DecayAnimationSpec<Float>? = rememberSplineBasedDecay(),
): TopAppBarScrollBehavior {
  return AppBarScrollBehavior(
    state = state,
    snapAnimationSpec = snapAnimationSpec,
    flingAnimationSpec = flingAnimationSpec,
    canScroll = canScroll,
  )
}

suspend fun TopAppBarState.resetHeightOffset() {
  // Skips the animation when the bar already sits at offset zero.
  if (heightOffset == 0f) return
  // Each animation frame writes the interpolated value straight into the state.
  animate(heightOffset, 0f) { value, _ ->
    heightOffset = value
  }
}
