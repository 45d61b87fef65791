package com.obdenix.music.ui.utils

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.animation.core.animateTo
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs

/**
 * The top bar slides away as the content scrolls up and comes back as soon as it scrolls down,
 * from anywhere in the list. When a fling ends half-way, the bar settles fully open or shut.
 * Nothing moves while [canScroll] is false.
 */
@OptIn(ExperimentalMaterial3Api::class)
class AppBarScrollBehavior(
    override val state: TopAppBarState,
    override val snapAnimationSpec: AnimationSpec<Float>?,
    override val flingAnimationSpec: DecayAnimationSpec<Float>?,
    val canScroll: () -> Boolean = { true },
) : TopAppBarScrollBehavior {
    override val isPinned: Boolean = false

    override var nestedScrollConnection = object : NestedScrollConnection {
        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            if (!canScroll()) return Offset.Zero
            // The bar takes the scroll first; only what moved it counts as consumed.
            val before = state.heightOffset
            state.heightOffset += available.y
            return if (before != state.heightOffset) available.copy(x = 0f) else Offset.Zero
        }

        override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
            if (!canScroll()) return Offset.Zero
            state.contentOffset += consumed.y
            // Pulling down at the top of the list resets the content offset.
            if ((state.heightOffset == 0f || state.heightOffset == state.heightOffsetLimit) && consumed.y == 0f && available.y > 0f) {
                state.contentOffset = 0f
            }
            state.heightOffset += consumed.y
            return Offset.Zero
        }

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity =
            super.onPostFling(consumed, available) + settle(available.y)
    }

    // Lets the rest of a fling carry the bar, then snaps it to whichever end is nearer.
    private suspend fun settle(velocity: Float): Velocity {
        if (state.collapsedFraction < 0.01f || state.collapsedFraction == 1f) return Velocity.Zero
        var remaining = velocity
        if (flingAnimationSpec != null && abs(velocity) > 1f) {
            var last = 0f
            AnimationState(initialValue = 0f, initialVelocity = velocity).animateDecay(flingAnimationSpec) {
                val delta = value - last
                val before = state.heightOffset
                state.heightOffset = before + delta
                last = value
                remaining = this.velocity
                // The bar hit an end: stop so the list keeps the rest of the fling.
                if (abs(abs(delta) - abs(before - state.heightOffset)) > 0.5f) cancelAnimation()
            }
        }
        if (snapAnimationSpec != null && state.heightOffset < 0f && state.heightOffset > state.heightOffsetLimit) {
            AnimationState(initialValue = state.heightOffset).animateTo(
                if (state.collapsedFraction < 0.5f) 0f else state.heightOffsetLimit,
                animationSpec = snapAnimationSpec,
            ) { state.heightOffset = value }
        }
        return Velocity(0f, remaining)
    }
}
