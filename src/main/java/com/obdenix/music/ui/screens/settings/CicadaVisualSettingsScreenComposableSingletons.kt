/*
 * Holds two fixed labels for a visual settings screen's choose-video and remove buttons, typed
 * with a RowScope receiver so they fit a button's row content slot.
 */
package com.obdenix.music.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object CicadaVisualSettingsScreenComposableSingletons {
    val chooseVideoButtonContent: @Composable RowScope.() -> Unit =
        @Composable {
            Text("Choose video")
        }

    val removeButtonContent: @Composable RowScope.() -> Unit =
        @Composable {
            Text("Remove")
        }
}
