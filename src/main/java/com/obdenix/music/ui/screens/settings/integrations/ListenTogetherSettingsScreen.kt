/*
 * Lets the user set a saved listen-together name and create, join or leave a room through the
 * manager from LocalListenTogetherManager. Each menu entry opens a dialog by setting its flag, and
 * each dialog keeps its own draft name. Only a dialog's confirm button writes the trimmed draft
 * back to the stored username. Room membership is held locally: it is read from the manager once,
 * set by create and join, and cleared by leave, and it decides whether the leave entry is listed.
 */
package com.obdenix.music.ui.screens.settings.integrations

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.obdenix.music.LocalListenTogetherManager
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.constants.listenTogetherUsernameKey
import com.obdenix.music.ui.component.IconButton
import com.obdenix.music.ui.component.Material3MenuGroup
import com.obdenix.music.ui.component.Material3MenuItemData
import com.obdenix.music.ui.utils.backToMain
import com.obdenix.music.utils.rememberPreference

private typealias Together = `ComposableSingletons$ListenTogetherSettingsKt`

/** The listen-together name, and creating, joining or leaving a room with it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ListenTogetherSettings(
    navController: NavController,
    scrollBehavior: TopAppBarScrollBehavior,
) {
    // May be null. Every call below goes through ?., so with no manager nothing happens on its
    // side, while the dialogs still save the name and set inRoom.
    val manager = LocalListenTogetherManager.current
    // Persisted through rememberPreference under listenTogetherUsernameKey; it is empty until a
    // name is saved.
    var username by rememberPreference(listenTogetherUsernameKey, "")
    var editingName by remember { mutableStateOf(false) }
    var creating by remember { mutableStateOf(false) }
    var joining by remember { mutableStateOf(false) }
    // remember has no key, so the manager's room state is read only on first composition. After
    // that, only the buttons on this page change it.
    var inRoom by remember { mutableStateOf(manager?.isInRoom == true) }

    Column(Modifier.windowInsetsPadding(LocalPlayerAwareWindowInsets.current).padding(horizontal = 16.dp, vertical = 64.dp)) {
        Material3MenuGroup(
            items = listOfNotNull(
                Material3MenuItemData(icon = Together.`lambda$_148560474`, title = Together.`lambda$_385178299`, description = { androidx.compose.material3.Text(username) }, onClick = { editingName = true }),
                if (inRoom) {
                    Material3MenuItemData(icon = Together.`lambda$1754985844`, title = { androidx.compose.material3.Text("Leave room") }, onClick = { manager?.leaveRoom(); inRoom = false })
                } else null,
                Material3MenuItemData(icon = Together.`lambda$_1962353177`, title = Together.`lambda$2095996294`, onClick = { creating = true }),
                Material3MenuItemData(icon = Together.`lambda$518821416`, title = Together.`lambda$282203591`, onClick = { joining = true }),
            ),
        )
    }

    // The draft is remembered only while this dialog is in composition, so each opening starts
    // from the saved username. The dismiss button empties the draft and leaves the dialog open.
    // Only a dismiss request closes it without saving, and confirm saves even a blank draft as an
    // empty name.
    if (editingName) {
        var name by remember { mutableStateOf(username) }
        AlertDialog(
            onDismissRequest = { editingName = false },
            title = Together.`lambda$_805248968`,
            text = { OutlinedTextField(name, { name = it }, leadingIcon = Together.`lambda$_649006790`, singleLine = true) },
            confirmButton = { TextButton(onClick = { username = name.trim(); editingName = false }, content = Together.`lambda$_731635156`) },
            dismissButton = { TextButton(onClick = { name = "" }, content = Together.`lambda$472486905`) },
        )
    }
    // Confirm stays disabled until the draft has a non-blank character. The trimmed draft is both
    // passed to createRoom and saved as the username, so " dj " becomes "dj" in both.
    if (creating) {
        var name by remember { mutableStateOf(username) }
        AlertDialog(
            onDismissRequest = { creating = false },
            title = Together.`lambda$2095996294`,
            text = { OutlinedTextField(name, { name = it }, label = Together.`lambda$_57957821`, leadingIcon = Together.`lambda$_31812027`, singleLine = true) },
            confirmButton = {
                TextButton(enabled = name.isNotBlank(), onClick = { manager?.createRoom(name.trim()); username = name.trim(); inRoom = true; creating = false }, content = Together.`lambda$1749539437`)
            },
            dismissButton = { TextButton(onClick = { creating = false }, content = Together.`lambda$_1341305798`) },
        )
    }
    // The code field upper-cases each edit, and both fields must be non-blank. joinRoom takes the
    // trimmed code first, then the trimmed name, so typing " ab12 " shows " AB12 " and sends
    // "AB12".
    if (joining) {
        var name by remember { mutableStateOf(username) }
        var code by remember { mutableStateOf("") }
        AlertDialog(
            onDismissRequest = { joining = false },
            title = Together.`lambda$282203591`,
            text = {
                Column {
                    OutlinedTextField(name, { name = it }, label = Together.`lambda$_1871750524`, leadingIcon = Together.`lambda$_1845604730`, singleLine = true)
                    OutlinedTextField(code, { code = it.uppercase() }, label = Together.`lambda$_469045907`, leadingIcon = Together.`lambda$_1112741649`, singleLine = true)
                }
            },
            confirmButton = {
                TextButton(enabled = name.isNotBlank() && code.isNotBlank(), onClick = { manager?.joinRoom(code.trim(), name.trim()); username = name.trim(); inRoom = true; joining = false }, content = Together.`lambda$_64253266`)
            },
            dismissButton = { TextButton(onClick = { joining = false }, content = Together.`lambda$1139868795`) },
        )
    }

    TopAppBar(
        title = Together.`lambda$1685645844`,
        navigationIcon = { IconButton(onClick = navController::navigateUp, onLongClick = navController::backToMain, content = Together.`lambda$_1460904588`) },
        scrollBehavior = scrollBehavior,
    )
}
