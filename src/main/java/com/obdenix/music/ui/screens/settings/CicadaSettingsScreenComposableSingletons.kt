/*
 * Holds three fixed button labels for a settings screen, each typed with a RowScope receiver so it
 * fits a button's row content slot. The labels are hard-coded English text.
 */
package com.obdenix.music.ui.screens.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object CicadaSettingsScreenComposableSingletons {
    val syncLibraryButtonContent: @Composable RowScope.() -> Unit =
        @Composable {
            Text("Sync library")
        }

    val logOutButtonContent: @Composable RowScope.() -> Unit =
        @Composable {
            Text("Log out")
        }

    val logInWithSpotifyButtonContent: @Composable RowScope.() -> Unit =
        @Composable {
            Text("Log in with Spotify")
        }
}
