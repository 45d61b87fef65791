package com.obdenix.music.ui.screens.settings.integrations

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.obdenix.music.R

/**
 * Kept as top-level values so each lambda is created once and passed by the same reference on
 * every recomposition. The RowScope receiver lets these fill button content slots, which lay out
 * their children in a Row.
 */
internal val loginButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.login))
}

internal val loginCancelButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
}

/**
 * Same string as loginButtonLabel but without RowScope, so it fits slots that take a plain
 * composable, such as a dialog title or a text field label.
 */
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

internal val resetButtonLabel1: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.reset))
}

/**
 * Uses the platform's android.R strings, not the app's R.string.cancel that loginCancelButtonLabel
 * uses.
 */
internal val cancelButtonLabel1: @Composable RowScope.() -> Unit = {
    Text(stringResource(android.R.string.cancel))
}

internal val okButtonLabel1: @Composable RowScope.() -> Unit = {
    Text(stringResource(android.R.string.ok))
}

/**
 * Identical to the first set. Editing one set leaves the others unchanged.
 */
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

internal val delayMinutesTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.scrobble_delay_minutes))
}

internal val lastFmIntegrationTitle: @Composable () -> Unit = {
    Text(stringResource(R.string.lastfm_integration))
}

/**
 * A null contentDescription makes accessibility services skip this icon.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.arrow_back),
        contentDescription = null
    )
}
