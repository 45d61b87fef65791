/*
 * Builds the Last.fm settings screen in Compose: one settings group for the account row, the two
 * switches and three timing values, plus a login dialog and a slider dialog. Every setting is read
 * and written through rememberPreference, so a change takes effect as soon as it is set, with no
 * separate save step. Signing in calls LastFM.getMobileSession in a coroutine and stores the
 * returned session key and the typed username. Signing out blanks both. An integer set by the
 * timing rows picks which slider dialog is shown, and the dialog resets it to 0 when it closes.
 * The top app bar is composed last, after the content and dialogs.
 */
package com.obdenix.music.ui.screens.settings.integrations

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.R
import com.obdenix.music.constants.enableLastFMScrobblingKey
import com.obdenix.music.constants.lastFMSessionKey
import com.obdenix.music.constants.lastFMUseNowPlaying
import com.obdenix.music.constants.lastFMUsernameKey
import com.obdenix.music.constants.scrobbleDelayPercentKey
import com.obdenix.music.constants.scrobbleDelaySecondsKey
import com.obdenix.music.constants.scrobbleMinSongDurationKey
import com.obdenix.music.lastfm.LastFM
import com.obdenix.music.ui.component.IconButton
import com.obdenix.music.ui.component.Material3SettingsGroup
import com.obdenix.music.ui.component.Material3SettingsItem
import com.obdenix.music.ui.utils.backToMain
import com.obdenix.music.utils.rememberPreference
import kotlinx.coroutines.launch

/**
 * Labels are kept as top-level composable lambdas so they can be passed straight into slots; the
 * RowScope ones match the content parameter of TextButton.
 */
internal val loginButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.login))
}

internal val loginCancelButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

internal val loginTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.login))
}

internal val usernameLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.username))
}

internal val passwordLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.password))
}

internal val logoutActionLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_logout))
}

internal val loginActionLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.action_login))
}

internal val enableScrobblingTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.enable_scrobbling))
}

internal val nowPlayingTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.lastfm_now_playing))
}

internal val sendLikesTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.last_fm_send_likes))
}

internal val sendLikesDescription: @Composable () -> Unit = {
    // The description is resolved but not displayed
    stringResource(R.string.last_fm_send_likes_description)
}

/**
 * The three reset/cancel/ok sets are identical; set 1, 2 and 3 go to the slider dialog in the
 * matching branch of the `when` near the end.
 */
internal val resetButtonLabel1: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.reset))
}

internal val cancelButtonLabel1: @Composable RowScope.() -> Unit = {
    Text(stringResource(android.R.string.cancel))
}

internal val okButtonLabel1: @Composable RowScope.() -> Unit = {
    Text(stringResource(android.R.string.ok))
}

internal val resetButtonLabel2: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.reset))
}

internal val cancelButtonLabel2: @Composable RowScope.() -> Unit = {
    Text(stringResource(android.R.string.cancel))
}

internal val okButtonLabel2: @Composable RowScope.() -> Unit = {
    Text(stringResource(android.R.string.ok))
}

internal val resetButtonLabel3: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.reset))
}

internal val cancelButtonLabel3: @Composable RowScope.() -> Unit = {
    Text(stringResource(android.R.string.cancel))
}

internal val okButtonLabel3: @Composable RowScope.() -> Unit = {
    Text(stringResource(android.R.string.ok))
}

internal val minTrackDurationTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.scrobble_min_track_duration))
}

internal val delayPercentTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.scrobble_delay_percent))
}

/**
 * The value behind this title is stored in seconds; the row and its dialog convert to whole
 * minutes.
 */
internal val delayMinutesTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.scrobble_delay_minutes))
}

internal val lastFmIntegrationTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.lastfm_integration))
}

/**
 * The icon has a null content description and is drawn as the content of the top bar's back
 * button.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.arrow_back),
        contentDescription = null
    )
}

/**
 * The Last.fm account (signing in stores the session the scrobbler uses; signing out forgets it),
 * the scrobbling and now-playing switches, and when a play counts as a scrobble.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LastFMSettings(
    navController: NavController,
    scrollBehavior: TopAppBarScrollBehavior,
) {
    // This scope is tied to the composition, so a login request launched in it is cancelled if the
    // screen leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // An empty session key is the only signed-out marker; every sign-in check below tests it with
    // isEmpty or isNotEmpty.
    var sessionKey by rememberPreference(lastFMSessionKey, "")
    var username by rememberPreference(lastFMUsernameKey, "")
    var scrobbling by rememberPreference(enableLastFMScrobblingKey, false)
    var nowPlaying by rememberPreference(lastFMUseNowPlaying, true)
    // Defaults: a 30 s minimum track length, half of the track, and 180 s, which the screen shows
    // as 3 min.
    var minDuration by rememberPreference(scrobbleMinSongDurationKey, 30)
    var delayPercent by rememberPreference(scrobbleDelayPercentKey, 0.5f)
    var delaySeconds by rememberPreference(scrobbleDelaySecondsKey, 180)
    var loggingIn by remember { mutableStateOf(false) }
    // 0 means no slider dialog is open.
    var editing by remember { mutableStateOf(0) } // 1: min duration, 2: delay percent, 3: delay minutes

    Column(
        Modifier
            .windowInsetsPadding(LocalPlayerAwareWindowInsets.current)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        Material3SettingsGroup(
            items = listOf(
                Material3SettingsItem(
                    title = if (sessionKey.isEmpty()) loginTitle else ({ Text(username) }),
                    trailingContent = {
                        if (sessionKey.isEmpty()) {
                            TextButton(onClick = { loggingIn = true }, content = loginActionLabel)
                        } else {
                            // Logout clears both the key and the username. The two switches then
                            // become disabled, but their stored on/off values are kept.
                            TextButton(onClick = { sessionKey = ""; username = "" }, content = logoutActionLabel)
                        }
                    },
                ),
                Material3SettingsItem(
                    title = enableScrobblingTitle,
                    trailingContent = { Switch(scrobbling, onCheckedChange = { scrobbling = it }, enabled = sessionKey.isNotEmpty()) },
                ),
                Material3SettingsItem(
                    title = nowPlayingTitle,
                    trailingContent = { Switch(nowPlaying, onCheckedChange = { nowPlaying = it }, enabled = sessionKey.isNotEmpty()) },
                ),
                Material3SettingsItem(title = minTrackDurationTitle, description = { Text("${minDuration}s") }, onClick = { editing = 1 }),
                Material3SettingsItem(title = delayPercentTitle, description = { Text("${(delayPercent * 100).toInt()}%") }, onClick = { editing = 2 }),
                Material3SettingsItem(title = delayMinutesTitle, description = { Text("${delaySeconds / 60} min") }, onClick = { editing = 3 }),
            ),
        )
    }

    // The dialog's field states are remembered inside this block, so they are dropped when the
    // dialog closes. Reopening it starts with a blank name, a blank password and no error.
    if (loggingIn) {
        var name by remember { mutableStateOf("") }
        var password by remember { mutableStateOf("") }
        var error by remember { mutableStateOf<String?>(null) }
        AlertDialog(
            onDismissRequest = { loggingIn = false },
            title = loginTitle,
            text = {
                Column {
                    OutlinedTextField(name, { name = it }, label = usernameLabel, singleLine = true)
                    OutlinedTextField(password, { password = it }, label = passwordLabel, singleLine = true, visualTransformation = PasswordVisualTransformation())
                    // Shows the message from the last failed attempt. It stays until another
                    // failure replaces it, because a success closes the dialog.
                    error?.let { Text(it) }
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    coroutineScope.launch {
                        // getMobileSession returns a Result. On success the key and the typed name
                        // are saved and the dialog closes. On failure the dialog stays open with
                        // the message, and a null message clears the error line.
                        LastFM.getMobileSession(name, password).fold(
                            onSuccess = { key -> sessionKey = key; username = name; loggingIn = false },
                            onFailure = { error = it.message },
                        )
                    }
                }, content = loginButtonLabel)
            },
            dismissButton = { TextButton(onClick = { loggingIn = false }, content = loginCancelButtonLabel) },
        )
    }

    // Each branch passes the current value, the slider range, the reset default, a label
    // formatter, a close callback and a save callback. Leaving a branch removes that dialog from
    // composition, so the next open starts fresh.
    when (editing) {
        // The slider works in floats and the save truncates, so 45.8 is stored as 45 s.
        1 -> SliderDialog(minDuration.toFloat(), 10f..240f, 30f, resetButtonLabel1, cancelButtonLabel1, okButtonLabel1, { "${it.toInt()}s" }, { editing = 0 }) { minDuration = it.toInt() }
        // The delay is stored as a fraction of the track. For example, 0.55 is shown as 55% and
        // saved unchanged.
        2 -> SliderDialog(delayPercent, 0.1f..1f, 0.5f, resetButtonLabel2, cancelButtonLabel2, okButtonLabel2, { "${(it * 100).toInt()}%" }, { editing = 0 }) { delayPercent = it }
        // The value is edited in minutes and saved as whole minutes times 60. For example, 180 s
        // opens at 3.0, and a slider value of 4.7 saves 240 s.
        3 -> SliderDialog(delaySeconds / 60f, 1f..10f, 3f, resetButtonLabel3, cancelButtonLabel3, okButtonLabel3, { "${it.toInt()} min" }, { editing = 0 }) { delaySeconds = it.toInt() * 60 }
    }

    // A tap on the back button navigates up, and a long press calls backToMain.
    TopAppBar(
        title = lastFmIntegrationTitle,
        navigationIcon = { IconButton(onClick = navController::navigateUp, onLongClick = navController::backToMain, content = backIcon) },
        scrollBehavior = scrollBehavior,
    )
}

// Picks a value in [range]; reset goes back to [default], ok saves.
@Composable
private fun SliderDialog(
    initial: Float,
    range: ClosedFloatingPointRange<Float>,
    default: Float,
    resetLabel: @Composable RowScope.() -> Unit,
    cancelLabel: @Composable RowScope.() -> Unit,
    okLabel: @Composable RowScope.() -> Unit,
    text: (Float) -> String,
    onDismiss: () -> Unit,
    onSave: (Float) -> Unit,
) {
    // Remembered without a key, so the initial value is read only once while the dialog stays
    // open. Later changes to the argument don't move the slider.
    var value by remember { mutableFloatStateOf(initial) }
    AlertDialog(
        onDismissRequest = onDismiss,
        text = {
            Column {
                Text(text(value))
                // The slider has no steps, so the value can be fractional. The caller's formatter
                // truncates it for the label above.
                Slider(value, onValueChange = { value = it }, valueRange = range)
            }
        },
        confirmButton = { TextButton(onClick = { onSave(value); onDismiss() }, content = okLabel) },
        dismissButton = {
            TextButton(onClick = { value = default }, content = resetLabel)
            TextButton(onClick = onDismiss, content = cancelLabel)
        },
    )
}
