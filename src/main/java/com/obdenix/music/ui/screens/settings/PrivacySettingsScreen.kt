/*
 * Shows a settings page of five rows. Three switch rows pause listen history, pause search history
 * and disable screenshots, each bound to a boolean preference. Two rows clear a history, but they
 * only raise a local flag; the matching dialog below runs the database call on confirm and lowers
 * the flag on every exit.
 */
package com.obdenix.music.ui.screens.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Switch
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.R
import com.obdenix.music.constants.DisableScreenshotKey
import com.obdenix.music.constants.PauseListenHistoryKey
import com.obdenix.music.constants.PauseSearchHistoryKey
import com.obdenix.music.ui.component.IconButton
import com.obdenix.music.ui.component.Material3SettingsGroup
import com.obdenix.music.ui.component.Material3SettingsItem
import com.obdenix.music.ui.utils.backToMain
import com.obdenix.music.utils.rememberPreference

private typealias Privacy = ComposableSingletons.PrivacySettingsKt

/** Pausing and clearing the listen and search histories (each clear asks first), and blocking screenshots. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrivacySettings(
    navController: NavController,
    scrollBehavior: TopAppBarScrollBehavior,
) {
    val database = LocalDatabase.current
    // All three preferences default to false; assigning the delegated var stores the new value.
    var pauseListenHistory by rememberPreference(PauseListenHistoryKey, false)
    var pauseSearchHistory by rememberPreference(PauseSearchHistoryKey, false)
    var disableScreenshot by rememberPreference(DisableScreenshotKey, false)
    // These two flags only choose which confirmation dialog is showing; they are not saved.
    var clearingListenHistory by remember { mutableStateOf(false) }
    var clearingSearchHistory by remember { mutableStateOf(false) }

    Column(
        Modifier
            .windowInsetsPadding(LocalPlayerAwareWindowInsets.current)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
    ) {
        // Each switch row can be toggled two ways, by its Switch or by a tap on the row, and both
        // write the same preference.
        Material3SettingsGroup(
            items = listOf(
                Material3SettingsItem(
                    icon = painterResource(R.drawable.history),
                    title = Privacy.pauseListenHistoryText,
                    trailingContent = { Switch(pauseListenHistory, onCheckedChange = { pauseListenHistory = it }) },
                    onClick = { pauseListenHistory = !pauseListenHistory },
                ),
                Material3SettingsItem(icon = painterResource(R.drawable.delete), title = Privacy.clearListenHistoryTitle, onClick = { clearingListenHistory = true }),
                Material3SettingsItem(
                    icon = painterResource(R.drawable.search),
                    title = Privacy.pauseSearchHistoryText,
                    trailingContent = { Switch(pauseSearchHistory, onCheckedChange = { pauseSearchHistory = it }) },
                    onClick = { pauseSearchHistory = !pauseSearchHistory },
                ),
                Material3SettingsItem(icon = painterResource(R.drawable.delete), title = Privacy.clearSearchHistoryTitle, onClick = { clearingSearchHistory = true }),
                Material3SettingsItem(
                    icon = painterResource(R.drawable.security),
                    title = Privacy.disableScreenshotText,
                    description = Privacy.disableScreenshotDescText,
                    trailingContent = { Switch(disableScreenshot, onCheckedChange = { disableScreenshot = it }) },
                    onClick = { disableScreenshot = !disableScreenshot },
                ),
            ),
        )
    }

    // Confirm runs clearListenHistory through database.query and then closes; the cancel button or
    // a tap outside close without touching the database.
    if (clearingListenHistory) {
        AlertDialog(
            onDismissRequest = { clearingListenHistory = false },
            text = { Column(content = Privacy.clearListenHistoryText) },
            confirmButton = {
                TextButton(onClick = { database.query { clearListenHistory() }; clearingListenHistory = false }, content = Privacy.clearListenHistoryOk)
            },
            dismissButton = { TextButton(onClick = { clearingListenHistory = false }, content = Privacy.clearListenHistoryCancel) },
        )
    }
    // Same pattern for the search history, with clearSearchHistory.
    if (clearingSearchHistory) {
        AlertDialog(
            onDismissRequest = { clearingSearchHistory = false },
            text = { Column(content = Privacy.clearSearchHistoryText) },
            confirmButton = {
                TextButton(onClick = { database.query { clearSearchHistory() }; clearingSearchHistory = false }, content = Privacy.clearSearchHistoryOk)
            },
            dismissButton = { TextButton(onClick = { clearingSearchHistory = false }, content = Privacy.clearSearchHistoryCancel) },
        )
    }

    // The back icon goes up on a tap and goes through backToMain on a long press.
    TopAppBar(
        title = Privacy.privacyTitle,
        navigationIcon = { IconButton(onClick = navController::navigateUp, onLongClick = navController::backToMain, content = Privacy.backIcon) },
        scrollBehavior = scrollBehavior,
    )
}
