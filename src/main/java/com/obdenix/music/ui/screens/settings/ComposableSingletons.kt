/*
 * Holds fixed composable lambdas for the privacy settings text: confirmation-dialog bodies with a
 * ColumnScope receiver, OK and Cancel labels with a RowScope receiver, preference titles and
 * descriptions, and a back-arrow icon. Each lambda looks up its string or drawable resource only
 * when it is composed. Because each one is a val in an object, it is created once and every
 * reference shares the same instance.
 */
package com.obdenix.music.ui.screens.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.obdenix.music.R

object ComposableSingletons {
    /**
     * Like any Kotlin object, this is initialized on first access. Creating the lambdas needs no
     * composition; only invoking them does.
     */
    object PrivacySettingsKt {
        // ─── Dialog bodies (ColumnScope) ────────────────────────────────────────

        internal val clearListenHistoryText: @Composable ColumnScope.() -> Unit = {
            val tmp = stringResource(R.string.clear_listen_history_confirm)
            Text(
                text = tmp,
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 0.dp),
                style = MaterialTheme.typography.bodyLarge,
            )
        }

        /**
         * Uses the same 18 dp horizontal inset and bodyLarge style as the listen-history body, so
         * the two dialogs match. Change both together to keep them alike.
         */
        internal val clearSearchHistoryText: @Composable ColumnScope.() -> Unit = {
            val tmp = stringResource(R.string.clear_search_history_confirm)
            Text(
                text = tmp,
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 0.dp),
                style = MaterialTheme.typography.bodyLarge,
            )
        }

        // ─── Dialog buttons (RowScope) ──────────────────────────────────────────

        internal val clearListenHistoryCancel: @Composable RowScope.() -> Unit = {
            Text(stringResource(android.R.string.cancel))
        }

        /**
         * The label comes from the platform's android.R strings, not the app's own resources.
         */
        internal val clearListenHistoryOk: @Composable RowScope.() -> Unit = {
            Text(stringResource(android.R.string.ok))
        }

        /**
         * This is a separate instance from the listen-history Cancel label even though its content
         * is identical. The RowScope receiver only limits where it can be placed.
         */
        internal val clearSearchHistoryCancel: @Composable RowScope.() -> Unit = {
            Text(stringResource(android.R.string.cancel))
        }

        internal val clearSearchHistoryOk: @Composable RowScope.() -> Unit = {
            Text(stringResource(android.R.string.ok))
        }

        // ─── Preference string providers ────────────────────────────────────────

        internal val pauseListenHistoryText: @Composable () -> Unit = {
            Text(stringResource(R.string.pause_listen_history))
        }

        internal val clearListenHistoryTitle: @Composable () -> Unit = {
            Text(stringResource(R.string.clear_listen_history))
        }

        internal val pauseSearchHistoryText: @Composable () -> Unit = {
            Text(stringResource(R.string.pause_search_history))
        }

        internal val clearSearchHistoryTitle: @Composable () -> Unit = {
            Text(stringResource(R.string.clear_search_history))
        }

        /**
         * The title and its description below are two separate lambdas, each emitting one Text.
         */
        internal val disableScreenshotText: @Composable () -> Unit = {
            Text(stringResource(R.string.disable_screenshot))
        }

        internal val disableScreenshotDescText: @Composable () -> Unit = {
            Text(stringResource(R.string.disable_screenshot_desc))
        }

        internal val privacyTitle: @Composable () -> Unit = {
            Text(stringResource(R.string.privacy))
        }

        /**
         * The contentDescription is null, so no accessibility label is attached to this icon.
         */
        internal val backIcon: @Composable () -> Unit = {
            Icon(painter = painterResource(R.drawable.arrow_back), null)
        }
    }
}
