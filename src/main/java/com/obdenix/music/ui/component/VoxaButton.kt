/*
 * Draws a 40 dp round mic button whose look follows two inputs: the local hold state and Voxa's
 * global status. The hold gesture runs in pointerInput and gets the haptics, context, permission
 * launcher and the two remembered hold states; this composable only reads those states to pick the
 * background alpha and to show the progress ring. A permission grant from the launcher calls
 * VoxaController.manualActivate.
 */
package com.obdenix.music.ui.component

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obdenix.music.R
import com.obdenix.music.voxa.VoxaController
import com.obdenix.music.voxa.VoxaStatus

/** Mic button of the player: hold it to give Voxa a command; the ring fills while held. */
@Composable
fun VoxaButton() {
    // The context is captured both by the permission callback and by the gesture handler.
    val context = LocalContext.current
    val haptic = LocalHapticFeedback.current
    // holding and holdProgress are remembered, so they survive recomposition, and they are shared
    // with the gesture handler through pointerInput.
    val holding = remember { mutableStateOf(false) }
    val holdProgress = remember { mutableFloatStateOf(0f) }
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // status stops updating while the screen is in the background.
    val status by VoxaController.status.collectAsStateWithLifecycle()
    // A grant starts the command the hold asked for.
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) VoxaController.manualActivate(context)
    }
    // Either command phase counts as listening, so the button stays highlighted from capture
    // through processing even after the finger lifts.
    val listening = status == VoxaStatus.LISTENING_FOR_COMMAND || status == VoxaStatus.PROCESSING_COMMAND
    // The background is brighter (0.25 alpha) while held or listening and dim (0.10) otherwise.
    Box(
        Modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(Color.White.copy(alpha = if (holding.value || listening) 0.25f else 0.10f))
            .pointerInput(Unit) { holdToTalkGesture(haptic, context, permissionLauncher, holding, holdProgress) },
        contentAlignment = Alignment.Center,
    ) {
        // The ring shows only during a hold, so it vanishes when holding goes false even if
        // listening continues.
        if (holding.value) {
            // Progress is given as a lambda, so a change in holdProgress redraws the ring without
            // recomposing the Box.
            CircularProgressIndicator(progress = { holdProgress.floatValue }, Modifier.size(40.dp), color = Color.White, strokeWidth = 2.dp)
        }
        Icon(painterResource(R.drawable.mic), contentDescription = null, Modifier.size(20.dp), tint = Color.White)
    }
}
