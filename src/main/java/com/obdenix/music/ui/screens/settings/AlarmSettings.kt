/*
 * Shows a settings page with permission shortcuts and an add button, followed by a group that
 * lists each stored alarm with an on/off switch and a delete button. Alarms arrive from
 * AlarmScheduler as a flow. Every change (add, toggle, delete) goes back through AlarmScheduler in
 * a coroutine, so the list on screen follows whatever that flow emits next. Local flags drive
 * three dialogs: adding opens the time-and-playlist dialog, choosingPlaylist opens the playlist
 * chooser from inside it, and deleting holds the alarm that awaits confirmation.
 */
package com.obdenix.music.ui.screens.settings

import android.app.AlarmManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.R
import com.obdenix.music.alarm.AlarmScheduler
import com.obdenix.music.alarm.MusicAlarm
import com.obdenix.music.ui.component.IconButton
import com.obdenix.music.ui.component.Material3SettingsGroup
import com.obdenix.music.ui.component.Material3SettingsItem
import com.obdenix.music.ui.utils.backToMain
import kotlinx.coroutines.launch

/**
 * The music alarms: each starts a playlist at its time every day. New ones are set in a dialog
 * (time, then playlist); the system permissions they need are one tap away.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlarmSettings(
    navController: NavController,
    scrollBehavior: TopAppBarScrollBehavior,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The flow is created once inside remember; until it emits, the list is empty and the
    // placeholder row shows.
    val alarms by remember { AlarmScheduler.alarms(context) }.collectAsState(emptyList())
    val playlists by LocalDatabase.current.playlists().collectAsState(emptyList())
    var adding by remember { mutableStateOf(false) }
    var choosingPlaylist by remember { mutableStateOf(false) }
    // This lives at screen level, not inside the add dialog, so after one save the next add starts
    // with the same playlist chosen. It also gates the save button.
    var playlistId by remember { mutableStateOf<String?>(null) }
    // Non-null while the delete confirmation is open, and holds the alarm to remove.
    var deleting by remember { mutableStateOf<MusicAlarm?>(null) }
    // Also kept at screen level, so reopening the add dialog shows the time picked last.
    val timeState = rememberTimePickerState()

    Column(
        Modifier
            .windowInsetsPadding(LocalPlayerAwareWindowInsets.current)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Material3SettingsGroup(
            items = listOfNotNull(
                // Without it an alarm may go off a little late.
                if (Build.VERSION.SDK_INT >= 31 && context.getSystemService(AlarmManager::class.java)?.canScheduleExactAlarms() == false) {
                    // Shown only on API 31 and up when AlarmManager reports no exact-alarm
                    // permission. A null service makes the comparison with false fail, so the row
                    // stays hidden. The package: URI points the system page at this app.
                    Material3SettingsItem(
                        icon = painterResource(R.drawable.bedtime),
                        title = alarmExactPermissionTitle,
                        description = alarmExactPermissionDesc,
                        onClick = { context.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:${context.packageName}"))) },
                    )
                } else null,
                Material3SettingsItem(
                    icon = painterResource(R.drawable.bedtime),
                    title = alarmBatteryOptimizationTitle,
                    description = alarmBatteryOptimizationDesc,
                    onClick = { context.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)) },
                ),
                Material3SettingsItem(icon = painterResource(R.drawable.add), title = alarmAdd, onClick = { adding = true }),
            ),
        )
        Spacer(Modifier.height(27.dp))
        Material3SettingsGroup(
            items = if (alarms.isEmpty()) {
                // A single static row stands in for an empty list.
                listOf(Material3SettingsItem(title = alarmEmpty))
            } else {
                // Each row shows the time zero-padded (hour 7, minute 5 gives "07:05") and the
                // playlist's name. The name falls back to the raw playlistId when no loaded
                // playlist matches, as on the first frame while playlists is still empty. The
                // switch reads alarm.enabled from the collected list rather than local state, and
                // toggling it saves a copy with only enabled changed.
                alarms.map { alarm ->
                    Material3SettingsItem(
                        title = { Text("%02d:%02d".format(alarm.hour, alarm.minute)) },
                        description = { Text(playlists.find { it.id == alarm.playlistId }?.playlist?.name ?: alarm.playlistId) },
                        trailingContent = {
                            Switch(
                                checked = alarm.enabled,
                                onCheckedChange = { on -> coroutineScope.launch { AlarmScheduler.save(context, alarm.copy(enabled = on)) } },
                            )
                            androidx.compose.material3.IconButton(onClick = { deleting = alarm }, content = deleteIcon)
                        },
                    )
                }
            },
        )
    }

    // Confirm stays disabled until a playlist is picked, which is what makes playlistId!! hold.
    // The new alarm's id is the current time in milliseconds, and the dialog closes without
    // waiting for the save coroutine.
    if (adding) {
        AlertDialog(
            onDismissRequest = { adding = false },
            title = alarmAdd,
            text = {
                Column {
                    alarmPlaylist()
                    // Tapping the name, or the dash shown when none is chosen, raises
                    // choosingPlaylist; the chooser is composed after this dialog and opens while
                    // this one stays up.
                    Text(
                        playlists.find { it.id == playlistId }?.playlist?.name ?: "—",
                        modifier = Modifier.clickable { choosingPlaylist = true }.padding(vertical = 8.dp),
                    )
                    // The picker writes straight into timeState, which the confirm button reads.
                    TimePicker(timeState)
                }
            },
            confirmButton = {
                TextButton(
                    enabled = playlistId != null,
                    onClick = {
                        val alarm = MusicAlarm(System.currentTimeMillis(), timeState.hour, timeState.minute, playlistId!!)
                        coroutineScope.launch { AlarmScheduler.save(context, alarm) }
                        adding = false
                    },
                    content = alarmSave,
                )
            },
            dismissButton = { TextButton(onClick = { adding = false }, content = cancelButton) },
        )
    }

    if (choosingPlaylist) {
        // chosen is remembered inside this if, so each opening starts from the current playlistId
        // and is discarded on close. Only OK copies it back; Cancel or a tap outside leave
        // playlistId as it was.
        var chosen by remember { mutableStateOf(playlistId) }
        AlertDialog(
            onDismissRequest = { choosingPlaylist = false },
            title = alarmPlaylist,
            text = {
                Column {
                    // A check mark is appended to the playlist matching chosen; tapping a row only
                    // moves the mark.
                    playlists.forEach { playlist ->
                        Text(
                            playlist.playlist.name + if (playlist.id == chosen) "  ✓" else "",
                            modifier = Modifier.clickable { chosen = playlist.id }.padding(vertical = 8.dp),
                        )
                    }
                }
            },
            confirmButton = { TextButton(onClick = { playlistId = chosen; choosingPlaylist = false }, content = okButton2) },
            dismissButton = { TextButton(onClick = { choosingPlaylist = false }, content = cancelButton2) },
        )
    }

    // Confirm deletes by the alarm's id in a coroutine and closes at once; cancel or a tap outside
    // only clear deleting.
    deleting?.let { alarm ->
        AlertDialog(
            onDismissRequest = { deleting = null },
            title = { Icon(painterResource(R.drawable.delete), contentDescription = null) },
            confirmButton = {
                TextButton(onClick = { coroutineScope.launch { AlarmScheduler.delete(context, alarm.id) }; deleting = null }, content = okButton)
            },
            dismissButton = { TextButton(onClick = { deleting = null }, content = cancelButton) },
        )
    }

    // The back arrow goes up one screen on a tap and goes through backToMain on a long press.
    TopAppBar(
        title = { Text("Alarms") },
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
