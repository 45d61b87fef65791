/*
 * Holds ready-made composable lambdas for album menu rows: icons, label and description texts,
 * spacers for lazy lists, and a small progress indicator. Each value is a top-level property, so
 * it is created once and the same lambda instance is passed wherever it is used as a slot
 * argument. The lambdas share no state and can be used in any order. Text lambdas read string
 * resources during composition, so they show the current configuration's strings.
 */
package com.obdenix.music.ui.menu

import androidx.compose.foundation.layout.RowScope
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
 * Draws nothing. The RowScope receiver lets it fill a row-scoped slot that must be given a value
 * but should stay empty.
 */
internal val rowScopeEmpty: @Composable RowScope.() -> Unit = { }

/**
 * Sets an explicit 28dp size and onSurfaceVariant tint instead of Icon's defaults. The null
 * contentDescription marks the icon as decorative, so any nearby text has to carry its meaning.
 */
internal val playIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.play),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

internal val shuffleIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.shuffle),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/**
 * Uses the same drawable as exportShareIcon, but with the larger 28dp size and onSurfaceVariant
 * tint, so the two cannot be swapped without a visible change.
 */
internal val albumShareIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.share),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

internal val playNextText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.play_next))
}

internal val playNextDescText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.play_next_desc))
}

/**
 * Passes no size or tint, so Icon's default size applies and it takes its color from the
 * surrounding content color rather than a fixed theme role.
 */
internal val albumPlaylistPlayIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.playlist_play),
        contentDescription = null,
    )
}

internal val albumAddToQueueText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.add_to_queue))
}

internal val albumAddToQueueDescText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.add_to_queue_desc))
}

internal val albumQueueMusicIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.queue_music),
        contentDescription = null,
    )
}

internal val addToPlaylistText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.add_to_playlist))
}

internal val addToPlaylistDescText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.add_to_playlist_desc))
}

internal val albumPlaylistAddIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.playlist_add),
        contentDescription = null,
    )
}

/**
 * The LazyItemScope receiver matches the content lambda of a lazy list item, so it can be passed
 * directly as item content to add a 12dp vertical gap.
 */
internal val lazySpacer1: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(12.dp))
}

internal val albumOfflineIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.offline),
        contentDescription = null,
    )
}

internal val albumRemoveDownloadText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.remove_download))
}

/**
 * The explicit 24dp size and 2dp stroke keep the spinner close to the footprint of the
 * default-sized icons it can appear in place of.
 */
internal val circularProgress: @Composable () -> Unit = {
    CircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        strokeWidth = 2.dp,
    )
}

internal val albumDownloadingText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.downloading))
}

internal val actionDownloadText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.action_download))
}

internal val albumDownloadDescText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.download_desc))
}

internal val albumDownloadIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.download),
        contentDescription = null,
    )
}

/**
 * Identical to lazySpacer1, but a separate instance, so a change to one gap does not affect the
 * others.
 */
internal val lazySpacer2: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(12.dp))
}

internal val exportPlaylistText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.export_playlist))
}

internal val exportShareIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.share),
        contentDescription = null,
    )
}

internal val lazySpacer3: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(12.dp))
}

internal val albumArtistIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.artist),
        contentDescription = null,
    )
}

internal val albumViewArtistText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.view_artist))
}

/**
 * Like the other text lambdas, it passes no style, so the calling slot decides the typography.
 */
internal val refetchText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.refetch))
}

internal val refetchDescText: @Composable () -> Unit = {
    Text(text = stringResource(R.string.refetch_desc))
}
