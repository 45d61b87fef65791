/*
 * Renders the voice assistant settings screen: a switch that turns the assistant on or off, a row
 * showing its live status, and a privacy note, all under a top app bar. The switch state lives in
 * the local enabled variable, which starts from VoxaController.isEnabled. Every change goes
 * through onToggle. onToggle writes to VoxaController only once RECORD_AUDIO is granted, either
 * because it already was or through the permission launcher's callback. The status row follows
 * VoxaController.status as a lifecycle-aware flow and turns each value into text with label.
 */
package com.obdenix.music.ui.screens.settings

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.R
import com.obdenix.music.ui.component.IconButton
import com.obdenix.music.ui.component.Material3SettingsGroup
import com.obdenix.music.ui.component.Material3SettingsItem
import com.obdenix.music.ui.utils.backToMain
import com.obdenix.music.voxa.VoxaController
import com.obdenix.music.voxa.VoxaStatus

@Composable
private fun label(status: VoxaStatus): String = when (status) {
    VoxaStatus.DISABLED -> stringResource(R.string.assistant_status_disabled)
    // Three active states share one label, so the user sees the same listening text whether the
    // assistant waits for the wake word, waits for a command or is processing one.
    VoxaStatus.LISTENING_FOR_WAKE_WORD, VoxaStatus.LISTENING_FOR_COMMAND,
    VoxaStatus.PROCESSING_COMMAND -> stringResource(R.string.assistant_status_listening)
    VoxaStatus.PAUSED_MICROPHONE_BUSY -> stringResource(R.string.assistant_status_mic_busy)
    VoxaStatus.PAUSED_CALL -> stringResource(R.string.assistant_status_call)
    VoxaStatus.PERMISSION_REQUIRED -> stringResource(R.string.assistant_status_permission)
    VoxaStatus.UNAVAILABLE -> stringResource(R.string.assistant_status_unavailable)
}

@Composable
fun VoxaSettings(
    navController: NavController,
    scrollBehavior: TopAppBarScrollBehavior,
) {
    val context = LocalContext.current
    // Collection pauses while the screen is below the STARTED lifecycle state, and the latest
    // value is shown when it returns.
    val status by VoxaController.status.collectAsStateWithLifecycle()
    // Read once when the screen enters composition; after that the switch follows only changes
    // made through onToggle and the permission callback.
    var enabled by remember { mutableStateOf(VoxaController.isEnabled(context)) }

    // Receives the result of the system permission dialog launched from onToggle. This screen
    // therefore enables the controller only after the microphone permission is granted.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (granted) {
            enabled = true
            VoxaController.setEnabled(context, true)
        } else {
            // Denial only resets the local switch; setEnabled is not called because the setting
            // was never turned on.
            enabled = false
        }
    }

    // Enabling needs the microphone permission; it is requested first when missing.
    fun onToggle(value: Boolean) {
        // Turning on checks the permission first. If it is already granted, the switch flips and
        // the controller is enabled at once; otherwise the switch stays off until the dialog
        // returns.
        if (value) {
            if (ContextCompat.checkSelfPermission(
                    context, Manifest.permission.RECORD_AUDIO,
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                enabled = true
                VoxaController.setEnabled(context, true)
            } else {
                // enabled is left unchanged here, so the switch still shows off while the dialog
                // is open.
                permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
            }
        } else {
            // Turning off needs no permission, so the local state and the controller are updated
            // together right away.
            enabled = false
            VoxaController.setEnabled(context, false)
        }
    }

    Column(
        Modifier
            .windowInsetsPadding(LocalPlayerAwareWindowInsets.current)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Both the Switch and a tap on the row call onToggle; the row passes !enabled, so a click
        // anywhere on it flips the setting the same way the switch does.
        Material3SettingsGroup(
            title = stringResource(R.string.assistant_settings_title),
            items = listOf(
                Material3SettingsItem(
                    icon = painterResource(R.drawable.mic),
                    title = { Text(stringResource(R.string.assistant_settings_title)) },
                    description = { Text(stringResource(R.string.assistant_settings_desc)) },
                    trailingContent = {
                        Switch(
                            checked = enabled,
                            onCheckedChange = { onToggle(it) },
                            thumbContent = {
                                Icon(
                                    painterResource(
                                        if (enabled) R.drawable.check else R.drawable.close,
                                    ),
                                    null,
                                    Modifier.size(SwitchDefaults.IconSize),
                                )
                            },
                        )
                    },
                    onClick = { onToggle(!enabled) },
                ),
            ),
        )
        Spacer(Modifier.height(27.dp))
        // Both the title and the description show label(status); the description uses the smaller
        // bodySmall style.
        Material3SettingsGroup(
            title = stringResource(R.string.assistant_status_label),
            items = listOf(
                Material3SettingsItem(
                    icon = painterResource(R.drawable.favorite),
                    title = { Text(label(status)) },
                    description = {
                        Text(
                            text = label(status),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    },
                ),
            ),
        )
        Spacer(Modifier.height(27.dp))
        Material3SettingsGroup(
            title = stringResource(R.string.assistant_privacy_title),
            items = listOf(
                Material3SettingsItem(
                    icon = painterResource(R.drawable.security),
                    title = { Text(stringResource(R.string.assistant_privacy_title)) },
                    description = { Text(stringResource(R.string.assistant_privacy_desc)) },
                ),
            ),
        )
        Spacer(Modifier.height(27.dp))
    }

    // Declared after the Column so it draws over the scrolled content. A tap on the back arrow
    // navigates up one screen, and a long press calls backToMain.
    TopAppBar(
        title = { Text(stringResource(R.string.assistant_settings_title)) },
        navigationIcon = {
            IconButton(
                onClick = navController::navigateUp,
                onLongClick = navController::backToMain,
            ) {
                Icon(painterResource(R.drawable.arrow_back), null)
            }
        },
        scrollBehavior = scrollBehavior,
    )
}
