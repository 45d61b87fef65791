/*
 * Holds fixed composable pieces for menu entries such as play next, add to queue, download, view
 * artist or album, refetch and details: icons, title and description texts, a progress spinner and
 * vertical spacers. Each piece is a val in a Kotlin object, so each lambda is created once, when
 * the object is first accessed, and every read returns that same instance. None takes parameters,
 * and apart from string and drawable resources and theme colours none reads state. Callers can
 * therefore pass them straight into slot parameters without rebuilding them on each recomposition.
 * Strings and drawables are resolved during composition, so they follow the current locale and
 * theme.
 */
package com.obdenix.music.ui.menu

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.obdenix.music.R

/**
 * Internal, so only code in this module can reach these shared slot lambdas.
 */
internal object QueueMenuComposableSingletons {
    /**
     * The first three icons are 28dp and tinted onSurfaceVariant, larger and more muted than the
     * 24dp icons further down.
     */
    val lambda1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.radio),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    val lambda2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.playlist_add),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    val lambda3: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.share),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    /**
     * No size, modifier or tint is given, so Icon's own defaults and the surrounding content
     * colour decide how it looks.
     */
    val lambda4: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.playlist_play),
            contentDescription = null,
        )
    }
    /**
     * Title and description come as separate lambdas, so a caller can place them in different
     * slots, such as a headline and a supporting line.
     */
    val lambda5: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.play_next),
        )
    }
    val lambda6: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.play_next_desc),
        )
    }
    val lambda7: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.queue_music),
            contentDescription = null,
        )
    }
    val lambda8: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.add_to_queue),
        )
    }
    val lambda9: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.add_to_queue_desc),
        )
    }
    /**
     * The LazyItemScope receiver lets this be passed directly as lazy-list item content, adding a
     * 12dp vertical gap between groups of entries.
     */
    val lambda10: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(12.dp))
    }
    /**
     * contentDescription is null on every icon here, so accessibility services skip them and the
     * neighbouring text carries the meaning.
     */
    val lambda11: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.offline),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
    }
    val lambda12: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.remove_download),
        )
    }
    val lambda13: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.downloading),
        )
    }
    /**
     * The spinner is sized 24dp like the nearby download icons, so it can take an icon's place
     * without shifting the layout; the 2dp stroke keeps it light at that size.
     */
    val lambda14: @Composable () -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            strokeWidth = 2.dp,
        )
    }
    val lambda15: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.action_download),
        )
    }
    val lambda16: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.download_desc),
        )
    }
    val lambda17: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.download),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
    }
    /**
     * This 12dp spacer does the same job as lambda10, as separate but identical instances.
     */
    val lambda18: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(12.dp))
    }
    val lambda19: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.view_artist),
        )
    }
    val lambda20: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.artist),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
    }
    val lambda21: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.view_album),
        )
    }
    val lambda22: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.album),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
    }
    val lambda23: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(12.dp))
    }
    val lambda24: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.refetch),
        )
    }
    val lambda25: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.refetch_desc),
        )
    }
    /**
     * The info icon is 24dp, matching the download, artist and album icons rather than the 28dp
     * ones at the top.
     */
    val lambda26: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.info),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
        )
    }
    val lambda27: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.details),
        )
    }
    /**
     * This description text is the last piece in the object.
     */
    val lambda28: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.details_desc),
        )
    }
}
