/*
 * Builds the account sheet as one menu group whose first entry depends on the stored InnerTube
 * cookie: an empty cookie means signed out and offers login, and any other value offers logout.
 * The logout entry only raises loggingOut; the dialog at the end of the function reads that flag,
 * clears the cookie and can also wipe library likes and bookmarks. The navigation entries call
 * onClose before navigating. The sync entry keeps the sheet open and runs four SyncUtils calls in
 * the background.
 */
package com.obdenix.music.ui.screens.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.obdenix.music.LocalDatabase
import com.obdenix.music.R
import com.obdenix.music.constants.InnerTubeCookieKey
import com.obdenix.music.ui.component.Material3MenuGroup
import com.obdenix.music.ui.component.Material3MenuItemData
import com.obdenix.music.utils.SyncUtils
import com.obdenix.music.utils.rememberPreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private typealias Account = `ComposableSingletons$AccountSettingsKt`

/**
 * The account sheet: sign in (or out: keeping or clearing what came from the account), sync the
 * library from YouTube now, and the ways on to integrations, settings and a new version.
 */
@Composable
fun AccountSettings(
    navController: NavController,
    onClose: () -> Unit,
    hasUpdate: Boolean = false,
) {
    val context = LocalContext.current
    val database = LocalDatabase.current
    val coroutineScope = rememberCoroutineScope()
    // Sign-in state is read and changed through this preference: assigning "" is what the sheet
    // treats as signed out, and the menu then recomposes to offer login again.
    var cookie by rememberPreference(InnerTubeCookieKey, "")
    // Raised by the logout entry's button and lowered by every exit from the dialog below; the
    // dialog shows only while it is true.
    var loggingOut by remember { mutableStateOf(false) }

    Column(Modifier.padding(16.dp)) {
        // The button only calls onClose, so hiding the sheet is left to the caller.
        Row { androidx.compose.material3.IconButton(onClick = onClose, content = Account.`lambda$-1253896483`) }
        // listOfNotNull drops the update entry when hasUpdate is false, so the group has four or
        // five items.
        Material3MenuGroup(
            items = listOfNotNull(
                if (cookie.isEmpty()) {
                    // onClose runs before navigate, so the sheet is closed when the login route
                    // opens; the integrations and settings entries keep the same order.
                    Material3MenuItemData(
                        title = { Text(stringResource(R.string.login)) },
                        description = Account.`lambda$1989173818`,
                        onClick = { onClose(); navController.navigate("login") },
                    )
                } else {
                    Material3MenuItemData(
                        title = { Text(stringResource(R.string.action_logout)) },
                        trailingContent = { TextButton(onClick = { loggingOut = true }, content = Account.`lambda$-76784861`) },
                    )
                },
                Material3MenuItemData(
                    title = Account.`lambda$-915505686`,
                    description = Account.`lambda$464279627`,
                    onClick = {
                        coroutineScope.launch(Dispatchers.IO) {
                            // The four syncs run one after another on the IO dispatcher, each
                            // starting only after the previous one returns. The scope comes from
                            // rememberCoroutineScope, so it is cancelled when this sheet leaves
                            // composition.
                            with(SyncUtils(context, database)) {
                                syncLikedSongs()
                                syncLibraryAlbums()
                                syncArtistsSubscriptions()
                                syncSavedPlaylists()
                            }
                        }
                    },
                ),
                Material3MenuItemData(
                    icon = Account.`lambda$385241337`,
                    title = Account.`lambda$-1933884516`,
                    onClick = { onClose(); navController.navigate("settings/integrations") },
                ),
                Material3MenuItemData(
                    icon = { Box(content = Account.`lambda$1646306794`) },
                    title = Account.`lambda$-254360365`,
                    onClick = { onClose(); navController.navigate("settings") },
                ),
                if (hasUpdate) {
                    Material3MenuItemData(icon = Account.`lambda$-2033628817`, title = Account.`lambda$268799122`)
                } else null,
            ),
        )
    }

    // The dialog has three exits. The confirm button signs out and clears library data. The
    // dismiss button signs out but keeps that data. A tap outside only closes the dialog and
    // leaves the cookie set.
    if (loggingOut) {
        AlertDialog(
            onDismissRequest = { loggingOut = false },
            title = Account.`lambda$1723222289`,
            text = { Column(content = Account.`lambda$1524389982`) },
            confirmButton = {
                // Clearing also drops what the account synced: likes, saved albums and followed artists.
                TextButton(onClick = {
                    cookie = ""
                    database.query {
                        unlikeAllExcept(emptyList())
                        unbookmarkAlbumsExcept(emptyList())
                        unbookmarkArtistsExcept(emptyList())
                    }
                    loggingOut = false
                }, content = Account.`lambda$1101615045`)
            },
            dismissButton = { TextButton(onClick = { cookie = ""; loggingOut = false }, content = Account.`lambda$190152764`) },
        )
    }
}
