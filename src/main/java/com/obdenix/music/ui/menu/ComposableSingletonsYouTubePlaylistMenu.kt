/*
 * Provides the fixed content of a playlist menu as composable lambdas held in one object. The
 * content includes dialog button labels, a close image, action icons with their titles and
 * descriptions, a list spacer and a progress spinner. Each field passes an integer key, false, and
 * a body to composableLambdaInstance, then casts the result to a plain composable function type so
 * it can be given directly to a content slot. The bodies read only resources and theme values,
 * never captured variables. So each field is built once, when the object is first accessed, and
 * reused by every composition, with no call order between fields.
 */
package com.obdenix.music.ui.menu

import androidx.compose.foundation.Image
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
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.obdenix.music.R
import com.obdenix.music.constants.listThumbnailSize

// Shared composable lambdas used by YouTubePlaylistMenu, each registered under its compose group key.
internal object `ComposableSingletons$YouTubePlaylistMenuKt` {

/**
 * The receiver is RowScope, so this value fits row-scoped content slots, and the scope arrives as
 * an ignored parameter. The label is the platform's own android.R cancel string rather than an app
 * resource, so the system supplies its translation.
 */
internal val `lambda$-1587847361`: @Composable RowScope.() -> Unit = composableLambdaInstance(
    -1587847361,
    false,
) @Composable {
    _: RowScope ->
    Text(text = stringResource(android.R.string.cancel))
} as @Composable RowScope.() -> Unit

/**
 * Pairs with the cancel label above and likewise uses the platform string from android.R, so no
 * app resource has to define it.
 */
internal val `lambda$569095798`: @Composable RowScope.() -> Unit = composableLambdaInstance(
    569095798,
    false,
) @Composable {
    _: RowScope ->
    Text(text = stringResource(android.R.string.ok))
} as @Composable RowScope.() -> Unit

internal val `lambda$514828335`: @Composable () -> Unit = composableLambdaInstance(
    514828335,
    false,
) @Composable {
        Text(text = stringResource(R.string.already_in_playlist))
} as @Composable () -> Unit

/**
 * Image has no tint parameter, so ColorFilter.tint recolours the drawable to onBackground and it
 * stays visible on light and dark themes. Its size is listThumbnailSize, so it takes the same
 * square as a list thumbnail.
 */
internal val `lambda$-299218637`: @Composable () -> Unit = composableLambdaInstance(
    -299218637,
    false,
) @Composable {
        Image(
            painter = painterResource(R.drawable.close),
            contentDescription = null,
            modifier = Modifier.size(listThumbnailSize),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground)
        )
} as @Composable () -> Unit

/**
 * The play, shuffle and radio icons share one style, 28.dp and onSurfaceVariant, which makes them
 * larger than the 24.dp default that the plain icons further down keep.
 */
internal val `lambda$1083081581`: @Composable () -> Unit = composableLambdaInstance(
    1083081581,
    false,
) @Composable {
        Icon(
            painter = painterResource(R.drawable.play),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
} as @Composable () -> Unit

internal val `lambda$-1546986268`: @Composable () -> Unit = composableLambdaInstance(
    -1546986268,
    false,
) @Composable {
        Icon(
            painter = painterResource(R.drawable.shuffle),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
} as @Composable () -> Unit

internal val `lambda$-1168186559`: @Composable () -> Unit = composableLambdaInstance(
    -1168186559,
    false,
) @Composable {
        Icon(
            painter = painterResource(R.drawable.radio),
            contentDescription = null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant
        )
} as @Composable () -> Unit

internal val `lambda$-812154282`: @Composable () -> Unit = composableLambdaInstance(
    -812154282,
    false,
) @Composable {
    Text(text = stringResource(R.string.play_next))
} as @Composable () -> Unit

internal val `lambda$-1187987753`: @Composable () -> Unit = composableLambdaInstance(
    -1187987753,
    false,
) @Composable {
    Text(text = stringResource(R.string.play_next_desc))
} as @Composable () -> Unit

internal val `lambda$-436320811`: @Composable () -> Unit = composableLambdaInstance(
    -436320811,
    false,
) @Composable {
        // With no modifier or tint, Icon falls back to its defaults of 24.dp and the current
        // LocalContentColor, so the surrounding container decides its colour. The null
        // contentDescription marks the icon as decorative, which leaves the neighbouring text to
        // carry the meaning.
        Icon(
            painter = painterResource(R.drawable.playlist_play),
            contentDescription = null
        )
} as @Composable () -> Unit

internal val `lambda$410448343`: @Composable () -> Unit = composableLambdaInstance(
    410448343,
    false,
) @Composable {
    Text(text = stringResource(R.string.add_to_queue))
} as @Composable () -> Unit

internal val `lambda$34614872`: @Composable () -> Unit = composableLambdaInstance(
    34614872,
    false,
) @Composable {
    Text(text = stringResource(R.string.add_to_queue_desc))
} as @Composable () -> Unit

internal val `lambda$786281814`: @Composable () -> Unit = composableLambdaInstance(
    786281814,
    false,
) @Composable {
        Icon(
            painter = painterResource(R.drawable.queue_music),
            contentDescription = null
        )
} as @Composable () -> Unit

/**
 * The add-to-playlist title is separate from its description below, so each can go into its own
 * slot.
 */
internal val `lambda$-1205396355`: @Composable () -> Unit = composableLambdaInstance(
    -1205396355,
    false,
) @Composable {
    Text(text = stringResource(R.string.add_to_playlist))
} as @Composable () -> Unit

internal val `lambda$-110569922`: @Composable () -> Unit = composableLambdaInstance(
    -110569922,
    false,
) @Composable {
    Text(text = stringResource(R.string.add_to_playlist_desc))
} as @Composable () -> Unit

internal val `lambda$1994744508`: @Composable () -> Unit = composableLambdaInstance(
    1994744508,
    false,
) @Composable {
        Icon(
            painter = painterResource(R.drawable.playlist_add),
            contentDescription = null
        )
} as @Composable () -> Unit

/**
 * The receiver is LazyItemScope, so this can be passed as the content of a lazy list item, where
 * it adds 12.dp of vertical space. The scope parameter goes unused.
 */
internal val `lambda$1199668322`: @Composable LazyItemScope.() -> Unit = composableLambdaInstance(
    1199668322,
    false,
) @Composable {
    _: LazyItemScope ->
        Spacer(Modifier.height(12.dp))
} as @Composable LazyItemScope.() -> Unit

/**
 * This offline icon sits next to the remove-download label, while the download icon and its labels
 * further down are separate values.
 */
internal val `lambda$-1049343475`: @Composable () -> Unit = composableLambdaInstance(
    -1049343475,
    false,
) @Composable {
        Icon(
            painter = painterResource(R.drawable.offline),
            contentDescription = null
        )
} as @Composable () -> Unit

internal val `lambda$-1183047538`: @Composable () -> Unit = composableLambdaInstance(
    -1183047538,
    false,
) @Composable {
    Text(text = stringResource(R.string.remove_download))
} as @Composable () -> Unit

internal val `lambda$557940726`: @Composable () -> Unit = composableLambdaInstance(
    557940726,
    false,
) @Composable {
        // No progress value is passed, so the indicator spins indefinitely. At 24.dp it matches
        // the default icon size it stands beside, and the 2.dp stroke keeps it light at that size.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            strokeWidth = 2.dp
        )
} as @Composable () -> Unit

internal val `lambda$917355063`: @Composable () -> Unit = composableLambdaInstance(
    917355063,
    false,
) @Composable {
    // The downloading label goes with the spinner above as the in-progress state, as opposed to
    // the download action below.
    Text(text = stringResource(R.string.downloading))
} as @Composable () -> Unit

internal val `lambda$1522225558`: @Composable () -> Unit = composableLambdaInstance(
    1522225558,
    false,
) @Composable {
        Icon(
            painter = painterResource(R.drawable.download),
            contentDescription = null
        )
} as @Composable () -> Unit

internal val `lambda$874042455`: @Composable () -> Unit = composableLambdaInstance(
    874042455,
    false,
) @Composable {
    Text(text = stringResource(R.string.action_download))
} as @Composable () -> Unit

internal val `lambda$225859352`: @Composable () -> Unit = composableLambdaInstance(
    225859352,
    false,
) @Composable {
    Text(text = stringResource(R.string.download_desc))
} as @Composable () -> Unit

internal val `lambda$76116112`: @Composable () -> Unit = composableLambdaInstance(
    76116112,
    false,
) @Composable {
        // The share drawable also appears in the field at 254. The two are separate instances
        // under different keys, one paired with the export label and one with the share label.
        Icon(
            painter = painterResource(R.drawable.share),
            contentDescription = null
        )
} as @Composable () -> Unit

internal val `lambda$-1834410543`: @Composable () -> Unit = composableLambdaInstance(
    -1834410543,
    false,
) @Composable {
    Text(text = stringResource(R.string.export_playlist))
} as @Composable () -> Unit

internal val `lambda$1003799993`: @Composable () -> Unit = composableLambdaInstance(
    1003799993,
    false,
) @Composable {
        // The drawable is the same as at 241 but belongs to the share action, so changing one of
        // these fields does not change the other.
        Icon(
            painter = painterResource(R.drawable.share),
            contentDescription = null
        )
} as @Composable () -> Unit

internal val `lambda$-1061280070`: @Composable () -> Unit = composableLambdaInstance(
    -1061280070,
    false,
) @Composable {
    Text(text = stringResource(R.string.share))
} as @Composable () -> Unit

internal val `lambda$1168607163`: @Composable () -> Unit = composableLambdaInstance(
    1168607163,
    false,
) @Composable {
    Text(text = stringResource(R.string.share_desc))
} as @Composable () -> Unit

/**
 * This select-all icon goes with the select label that ends the object. Like the other plain icons
 * it uses Icon's default size and colour.
 */
internal val `lambda$-174114818`: @Composable () -> Unit = composableLambdaInstance(
    -174114818,
    false,
) @Composable {
        Icon(
            painter = painterResource(R.drawable.select_all),
            contentDescription = null
        )
} as @Composable () -> Unit

internal val `lambda$1743260607`: @Composable () -> Unit = composableLambdaInstance(
    1743260607,
    false,
) @Composable {
    Text(text = stringResource(R.string.select))
} as @Composable () -> Unit
}
