package com.obdenix.music.ui.component

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.core.content.ContextCompat

import com.obdenix.music.voxa.VoxaController

/** Hold duration after which a press starts a voice command. */
private const val HOLD_TO_TALK_MS = 1_200L

/**
 * Gesture detection for Voxa hold-to-talk. Pointer events are not consumed.
 * While pressed, [holdProgress] tracks how far the hold is towards
 * [HOLD_TO_TALK_MS]; once reached, a voice command is started. Releasing
 * earlier simply resets the state.
 */
internal suspend fun PointerInputScope.holdToTalkGesture(
    haptic: HapticFeedback,
    context: Context,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    holding: MutableState<Boolean>,
    holdProgress: MutableFloatState,
) = awaitEachGesture {
    // Presses already consumed by child elements still start a hold.
    awaitFirstDown(requireUnconsumed = false)
    val startedAt = System.currentTimeMillis()

    holding.value = true
    var triggered = false
    while (true) {
        // A finger held still sends no events, so the wait ends when the hold is due.
        val event = withTimeoutOrNull(HOLD_TO_TALK_MS - (System.currentTimeMillis() - startedAt)) { awaitPointerEvent() }
        if (event != null && event.changes.none { it.pressed }) break // all pointers released

        val held = System.currentTimeMillis() - startedAt
        // For example, 600ms held gives progress 0.5. It is capped at 1.
        holdProgress.floatValue = (held / HOLD_TO_TALK_MS.toFloat()).coerceIn(0f, 1f)

        // Elapsed time is checked when a pointer event arrives or the hold is due.
        if (held >= HOLD_TO_TALK_MS && !triggered) {
            // Long hold → start listening immediately if possible.
            haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            // The microphone permission is requested only when activation fails and it is not yet
            // granted.
            if (!VoxaController.manualActivate(context) &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
            break
        }
    }

    // Runs after either release or trigger, so the indicator always resets.
    holding.value = false
    holdProgress.floatValue = 0f
}
