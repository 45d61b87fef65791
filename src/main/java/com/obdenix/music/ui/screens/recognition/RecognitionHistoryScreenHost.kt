// RecognitionHistoryScreen, host of ComposableSingletons$RecognitionHistoryScreenKt: the file keeps another name so the compiler's own singletons class doesn't clash.
package com.obdenix.music.ui.screens.recognition

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavController
import com.obdenix.music.LocalDatabase
import com.obdenix.music.db.entities.RecognitionHistory
import com.obdenix.music.ui.screens.recognition.`ComposableSingletons$RecognitionHistoryScreenKt` as Singletons

// The songs music recognition found, latest first; each can be deleted, or all at once.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecognitionHistoryScreen(navController: NavController) {
    // The screen reads the history from this database and sends its deletes to it.
    val database = LocalDatabase.current
    // remember keeps one flow across recompositions instead of calling recognitionHistory() again
    // each time. The list is empty until the first emission, which also keeps the menu button
    // disabled until then.
    val history by remember { database.recognitionHistory() }.collectAsState(initial = emptyList())
    var menuOpen by remember { mutableStateOf(false) }
    // Drives the clear-all confirmation dialog, which is drawn after the Scaffold.
    var confirmClear by remember { mutableStateOf(false) }
    // the entry asked to be deleted
    var toDelete by remember { mutableStateOf<RecognitionHistory?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = Singletons.`lambda$_1542181960`,
                navigationIcon = { IconButton(onClick = { navController.navigateUp() }, content = Singletons.`lambda$555061016`) },
                actions = {
                    Box {
                        // Disabled while the history is empty, so clear-all can't be requested
                        // when there is nothing to clear.
                        IconButton(onClick = { menuOpen = true }, enabled = history.isNotEmpty(), content = Singletons.`lambda$252004198`)
                        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                            // Picking this item closes the menu and opens the confirmation dialog;
                            // nothing is deleted until that dialog is confirmed.
                            DropdownMenuItem(
                                text = Singletons.`lambda$366714350`,
                                leadingIcon = Singletons.`lambda$_683154865`,
                                onClick = { menuOpen = false; confirmClear = true },
                            )
                        }
                    }
                },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // Rows are keyed by entry id. The trailing button only marks the entry, and the dialog
            // below does the actual deletion.
            items(history, key = { it.id }) { entry ->
                ListItem(
                    headlineContent = { Text(entry.title) },
                    supportingContent = { Text(entry.artist) },
                    trailingContent = { IconButton(onClick = { toDelete = entry }, content = Singletons.`lambda$1483257875`) },
                )
            }
        }
    }

    // Drawn outside the Scaffold so it covers the whole screen. Dismissing or cancelling only
    // resets the flag; confirming resets it and then asks the database to clear the history.
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            text = { Column(content = Singletons.`lambda$_152282309`) },
            dismissButton = { TextButton(onClick = { confirmClear = false }, content = Singletons.`lambda$_943563614`) },
            confirmButton = {
                TextButton(
                    onClick = { confirmClear = false; database.query { clearRecognitionHistory() } },
                    content = Singletons.`lambda$_942409959`,
                )
            },
        )
    }
    // Shown while an entry is marked. The captured entry supplies both the title in the text and
    // the object passed to delete. Every button and the dismiss action set the mark back to null.
    toDelete?.let { entry ->
        AlertDialog(
            onDismissRequest = { toDelete = null },
            icon = Singletons.`lambda$_181096438`,
            title = Singletons.`lambda$_58192501`,
            text = { Text(entry.title) },
            dismissButton = { TextButton(onClick = { toDelete = null }, content = Singletons.`lambda$_879373225`) },
            confirmButton = {
                TextButton(
                    onClick = { toDelete = null; database.query { delete(entry) } },
                    content = Singletons.`lambda$_1971355648`,
                )
            },
        )
    }
}
