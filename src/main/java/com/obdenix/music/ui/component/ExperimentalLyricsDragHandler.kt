/*
 * Turns vertical drags into a clamped manual scroll offset, then a decay fling after release. Each
 * press cancels a running fling, turns auto-scroll off and stamps lastPreviewTime. Moves update
 * userManualOffset and the velocity tracker, and the tracker's final velocity seeds the fling. The
 * fling's Job is kept in flingJob so the next press can cancel it.
 */
package com.obdenix.music.ui.component

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.verticalDrag
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Every field is a shared state holder, so writes here reach any code reading the same instances;
 * scrollClampMin must not exceed scrollClampMax, since coerceIn throws otherwise.
 */
internal class ExperimentalLyricsDragHandler(
    private val velocityTracker: VelocityTracker,
    private val coroutineScope: CoroutineScope,
    private val isInitialLayout: MutableState<Boolean>,
    private val flingJob: MutableState<Job?>,
    private val isAutoScrollEnabled: MutableState<Boolean>,
    private val lastPreviewTime: MutableLongState,
    private val scrollClampMin: Float,
    private val scrollClampMax: Float,
    private val userManualOffset: MutableFloatState,
    private val decayAnimSpec: DecayAnimationSpec<Float>,
) : PointerInputEventHandler {
        override suspend fun PointerInputScope.invoke() {
            awaitPointerEventScope {
                while (true) {
                    val down = awaitFirstDown(requireUnconsumed = false)
                    if (!isInitialLayout.value) {
                        // Cancelling first stops an earlier fling from writing userManualOffset
                        // while the new drag does.
                        flingJob.value?.cancel()
                        // Resetting drops samples from the last gesture so they cannot skew this
                        // fling's velocity.
                        velocityTracker.resetTracking()
                        isAutoScrollEnabled.value = false
                        lastPreviewTime.longValue = System.currentTimeMillis()
                        velocityTracker.addPosition(down.uptimeMillis, down.position)
                        // Each move adds its y delta and clamps, so offset 10 with delta -40 and
                        // min -20 gives -30, stored as -20; consuming the change keeps other
                        // handlers from acting on it.
                        verticalDrag(down.id) { change ->
                            userManualOffset.floatValue = (userManualOffset.floatValue + change.positionChange().y)
                                .coerceIn(scrollClampMin, scrollClampMax)
                            velocityTracker.addPosition(change.uptimeMillis, change.position)
                            change.consume()
                        }
                        // verticalDrag returns on release or cancel, and only then is the velocity
                        // read.
                        val velocity = velocityTracker.calculateVelocity().y
                        flingJob.value = coroutineScope.launch {
                            val startOffset = userManualOffset.floatValue
                            AnimationState(initialValue = startOffset, initialVelocity = velocity)
                                .animateDecay(decayAnimSpec) {
                                    val newOffset = value.coerceIn(scrollClampMin, scrollClampMax)
                                    userManualOffset.floatValue = newOffset
                                    // Stop the fling once it hits the clamp bounds
                                    if (value != newOffset) {
                                        cancelAnimation()
                                    }
                                }
                        }
                    }
                }
            }
        }
    }
