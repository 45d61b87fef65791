/*
 * Gathers the composable lambdas a player screen passes into slots: OK and Cancel labels, a
 * bedtime icon with a sleep_timer title, set_as_default and end_of_song labels, fullscreen and
 * more_horiz icons at 24dp, an empty slider slot and 40dp skip buttons. Each one is a val on an
 * object, so it is built once and every access returns the same instance, which gives Compose an
 * equal argument on each recomposition.
 */
package com.obdenix.music.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obdenix.music.R

internal object ComposableSingletonsPlayer {
    /**
     * Uses the platform string android.R.string.ok rather than an app string, and the Cancel label
     * below does the same, so both follow the system's standard wording for the current locale.
     */
    internal val lambda967601888: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(android.R.string.ok))
    }

    internal val lambda397330082: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(android.R.string.cancel))
    }

    internal val lambda918334810: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.bedtime),
            contentDescription = null,
        )
    }

    internal val lambda1203470713: @Composable () -> Unit = {
        Text(text = stringResource(R.string.sleep_timer))
    }

    internal val lambda1306323357: @Composable () -> Unit = {
        Text(text = stringResource(R.string.set_as_default))
    }

    /**
     * Draws the same set_as_default text as lambda1306323357, but the two are separate instances
     * and so are not equal to each other.
     */
    internal val lambda959066521: @Composable () -> Unit = {
        Text(text = stringResource(R.string.set_as_default))
    }

    internal val lambda43184963: @Composable () -> Unit = {
        Text(text = stringResource(R.string.end_of_song))
    }

    internal val lambda1830985838: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.fullscreen),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }

    internal val lambda614758075: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.more_horiz),
            contentDescription = null,
            modifier = Modifier.size(24.dp)
        )
    }

    /**
     * The SliderState argument is never read, and the zero-size Spacer leaves the receiving slot
     * empty.
     */
    internal val lambda434084991: @Composable (SliderState) -> Unit = {
        Spacer(Modifier.size(0.dp))
    }

    internal val lambda1557141712: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.skip_previous),
            contentDescription = null,
            modifier = Modifier.size(40.dp)
        )
    }

    internal val lambda842421576: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.skip_next),
            contentDescription = null,
            modifier = Modifier.size(40.dp)
        )
    }
}
