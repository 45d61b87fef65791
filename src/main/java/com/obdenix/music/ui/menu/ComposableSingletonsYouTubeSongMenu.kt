/*
 * Holds the fixed parts of a song menu as composable lambdas kept in top-level values, so callers
 * can pass one shared instance into icon, text or item slots instead of building a new lambda on
 * each composition. Each value reads its string or drawable from resources only when it is
 * composed, so the text follows the current locale and configuration. Icons here are decorative,
 * with a null content description. The three LazyItemScope spacers fit the content signature of a
 * lazy list item. No value holds state, so they can be used in any order.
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
 * The fixed 28.dp size and onSurfaceVariant tint apply only to this icon and the next two; every
 * later icon keeps Icon's default size and the surrounding content color.
 */
internal val playlistPlayIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.playlist_play),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

internal val playlistAddIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.playlist_add),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

internal val shareIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.share),
        contentDescription = null,
        modifier = Modifier.size(28.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/**
 * Text slots take no parameters, so each label is fixed by its string resource and cannot be
 * changed per call.
 */
internal val suggestToHostText = @Composable {
    Text(text = stringResource(R.string.suggest_to_host))
}

/**
 * Draws the same drawable as addToQueueIcon below, but the two are separate values, so editing one
 * leaves the other unchanged.
 */
internal val queueMusicIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.queue_music),
        contentDescription = null,
    )
}

internal val startRadioText = @Composable {
    Text(text = stringResource(R.string.start_radio))
}

internal val startRadioDescText = @Composable {
    Text(text = stringResource(R.string.start_radio_desc))
}

internal val radioIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.radio),
        contentDescription = null,
    )
}

internal val addToQueueText = @Composable {
    Text(text = stringResource(R.string.add_to_queue))
}

internal val addToQueueDescText = @Composable {
    Text(text = stringResource(R.string.add_to_queue_desc))
}

internal val addToQueueIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.queue_music),
        contentDescription = null,
    )
}

/**
 * The LazyItemScope receiver lets this be passed directly as item content in a lazy list, where it
 * adds only a 12.dp vertical gap.
 */
internal val queueSectionSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(12.dp))
}

internal val removeEpisodeFromSavedText = @Composable {
    Text(text = stringResource(R.string.remove_episode_from_saved))
}

internal val removeIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.remove),
        contentDescription = null,
    )
}

internal val saveEpisodeForLaterText = @Composable {
    Text(text = stringResource(R.string.save_episode_for_later))
}

internal val saveEpisodeForLaterDescText = @Composable {
    Text(text = stringResource(R.string.save_episode_for_later_desc))
}

/**
 * Draws the same playlist_add drawable as playlistAddIcon, but without its 28.dp size and tint.
 */
internal val saveEpisodeIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.playlist_add),
        contentDescription = null,
    )
}

internal val removeFromHistoryText = @Composable {
    Text(text = stringResource(R.string.remove_from_history))
}

internal val deleteIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.delete),
        contentDescription = null,
    )
}

internal val addToLibraryDescText = @Composable {
    Text(text = stringResource(R.string.add_to_library_desc))
}

/**
 * Identical to queueSectionSpacer and downloadSectionSpacer; changing this height leaves the other
 * two at 12.dp.
 */
internal val librarySectionSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(12.dp))
}

internal val removeDownloadText = @Composable {
    Text(text = stringResource(R.string.remove_download))
}

internal val offlineIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.offline),
        contentDescription = null,
    )
}

internal val downloadingText = @Composable {
    Text(text = stringResource(R.string.downloading))
}

/**
 * No progress value is passed, so the spinner animates without end; its 24.dp size and 2.dp stroke
 * let it sit where an icon would.
 */
internal val downloadingIndicator = @Composable {
    CircularProgressIndicator(
        modifier = Modifier.size(24.dp),
        strokeWidth = 2.dp,
    )
}

internal val downloadText = @Composable {
    Text(text = stringResource(R.string.action_download))
}

internal val downloadDescText = @Composable {
    Text(text = stringResource(R.string.download_desc))
}

internal val downloadIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.download),
        contentDescription = null,
    )
}

internal val downloadSectionSpacer: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(12.dp))
}

internal val viewArtistText = @Composable {
    Text(text = stringResource(R.string.view_artist))
}

internal val artistIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.artist),
        contentDescription = null,
    )
}

internal val detailsText = @Composable {
    Text(text = stringResource(R.string.details))
}

internal val detailsDescText = @Composable {
    Text(text = stringResource(R.string.details_desc))
}

/**
 * Like every value here, this only draws content; click handling and the choice of which entries
 * appear come from the caller.
 */
internal val infoIcon = @Composable {
    Icon(
        painter = painterResource(R.drawable.info),
        contentDescription = null,
    )
}
