/*
 * Shows the changelog in a modal bottom sheet whose drag handle and body are fixed lambdas; a
 * swipe down or a tap outside calls onDismiss, and the caller must then stop composing it.
 */
package com.obdenix.music.ui.screens.settings

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable

/** The changelog, as a bottom sheet; [onDismiss] closes it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangelogScreen(onDismiss: () -> Unit) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        dragHandle = ChangelogScreenComposableSingletons.dragHandle,
        content = ChangelogScreenComposableSingletons.sheetContent,
    )
}
