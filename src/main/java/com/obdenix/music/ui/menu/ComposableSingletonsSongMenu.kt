/*
 * Holds ready-made composable lambdas for the song menu, each stored once as a property of a
 * singleton object, that draw one icon, label, description, spacer, dialog fragment or progress
 * spinner. None takes arguments or captures outside values: each reads only string and drawable
 * resources, a size constant and the current MaterialTheme. That lets the same lambda instance be
 * passed from every call site and on every recomposition without being rebuilt. The RowScope,
 * ColumnScope and LazyItemScope receivers match the slots these lambdas are passed into.
 */
package com.obdenix.music.ui.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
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
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.obdenix.music.R
import com.obdenix.music.constants.listThumbnailSize

// Shared composable lambdas used by the song menu.
object `ComposableSingletons$SongMenuKt` {
    /**
     * Icons here pass null as their content description, so accessibility services treat them as
     * decorative and rely on the neighbouring Text for meaning.
     */
    internal val `lambda$1979795479`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.edit), null)
    }

    internal val `lambda$1847471734`: @Composable () -> Unit = {
        Text(stringResource(R.string.edit_song))
    }

    /**
     * stringResource resolves while composing, so the label follows the current locale and
     * configuration rather than being fixed when the object is created.
     */
    internal val `lambda$1523461933`: @Composable () -> Unit = {
        Text(stringResource(R.string.already_in_playlist))
    }

    /**
     * Sized to listThumbnailSize so the close mark fills the same square as a list thumbnail, and
     * ColorFilter.tint replaces the drawable's own colors with the theme's onBackground color.
     */
    internal val `lambda$1835946289`: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.close),
            contentDescription = null,
            modifier = Modifier.size(listThumbnailSize),
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onBackground),
        )
    }

    /**
     * The error color marks this delete entry as destructive, unlike the untinted delete icons
     * further down, which take Icon's default content color.
     */
    internal val `lambda$_1766673118`: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.delete),
            null,
            tint = MaterialTheme.colorScheme.error,
        )
    }

    internal val `lambda$_1898996863`: @Composable () -> Unit = {
        Text(stringResource(R.string.delete_uploaded_song))
    }

    /**
     * The RowScope receiver fits a button's content slot, where this label is the only child.
     */
    internal val `lambda$975137589`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.cancel))
    }

    /**
     * The ColumnScope receiver and bodyMedium style suit a dialog's body slot for the confirmation
     * message.
     */
    internal val `lambda$1937843470`: @Composable ColumnScope.() -> Unit = {
        Text(
            stringResource(R.string.delete_uploaded_song_confirm),
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    /**
     * An empty body draws nothing; it fills a place where a RowScope content lambda is required
     * but no content should appear.
     */
    internal val `lambda$1401506645`: @Composable RowScope.() -> Unit = {}

    /**
     * These three icons share a fixed 28.dp size and the onSurfaceVariant tint, so they match each
     * other whatever the drawables' intrinsic sizes.
     */
    internal val `lambda$_517777381`: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.edit),
            null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    internal val `lambda$_1937101412`: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.playlist_add),
            null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    internal val `lambda$938541853`: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.share),
            null,
            modifier = Modifier.size(28.dp),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    internal val `lambda$1170588436`: @Composable () -> Unit = {
        Text(stringResource(R.string.suggest_to_host))
    }

    internal val `lambda$1068111443`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.queue_music), null)
    }

    /**
     * Titles and their descriptions are kept as separate lambdas so a caller can put each into its
     * own slot.
     */
    internal val `lambda$_576429355`: @Composable () -> Unit = {
        Text(stringResource(R.string.start_radio))
    }

    internal val `lambda$_473952362`: @Composable () -> Unit = {
        Text(stringResource(R.string.start_radio_desc))
    }

    internal val `lambda$_678906348`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.radio), null)
    }

    internal val `lambda$1971520150`: @Composable () -> Unit = {
        Text(stringResource(R.string.play_next))
    }

    internal val `lambda$2073997143`: @Composable () -> Unit = {
        Text(stringResource(R.string.play_next_desc))
    }

    internal val `lambda$1869043157`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.playlist_play), null)
    }

    internal val `lambda$224502359`: @Composable () -> Unit = {
        Text(stringResource(R.string.add_to_queue))
    }

    internal val `lambda$326979352`: @Composable () -> Unit = {
        Text(stringResource(R.string.add_to_queue_desc))
    }

    internal val `lambda$122025366`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.queue_music), null)
    }

    /**
     * Typed as a LazyItemScope lambda so it can be passed straight in as a lazy list item that
     * adds a fixed 12.dp vertical gap.
     */
    internal val `lambda$1238761504`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(12.dp))
    }

    internal val `lambda$_631746283`: @Composable () -> Unit = {
        Text(stringResource(R.string.episodes_for_later))
    }

    internal val `lambda$_1152021076`: @Composable () -> Unit = {
        Text(stringResource(R.string.add_to_library_desc))
    }

    internal val `lambda$_1804831043`: @Composable () -> Unit = {
        Text(stringResource(R.string.remove_from_history))
    }

    /**
     * Without a tint argument, Icon falls back to the current content color, so this icon follows
     * whatever surface it sits on.
     */
    internal val `lambda$_893951300`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.delete), null)
    }

    internal val `lambda$_138957348`: @Composable () -> Unit = {
        Text(stringResource(R.string.remove_from_playlist))
    }

    internal val `lambda$771922395`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.delete), null)
    }

    internal val `lambda$1526916347`: @Composable () -> Unit = {
        Text(stringResource(R.string.remove_from_cache))
    }

    internal val `lambda$_1857171206`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.delete), null)
    }

    internal val `lambda$_1102177254`: @Composable () -> Unit = {
        Text(stringResource(R.string.delete_uploaded_song))
    }

    internal val `lambda$_191297511`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.delete), null)
    }

    internal val `lambda$1258302626`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(12.dp))
    }

    internal val `lambda$566556886`: @Composable () -> Unit = {
        Text(stringResource(R.string.remove_download))
    }

    internal val `lambda$_67742123`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.offline), null)
    }

    internal val `lambda$_1912521089`: @Composable () -> Unit = {
        Text(stringResource(R.string.downloading))
    }

    /**
     * No progress value is given, so this is the indeterminate, continuously spinning indicator;
     * 24.dp with a 2.dp stroke keeps it the size of a default Icon.
     */
    internal val `lambda$_1588512706`: @Composable () -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            strokeWidth = 2.dp,
        )
    }

    /**
     * Shown in place of the downloading label and spinner when the item is not being downloaded,
     * with the description below used as supporting text.
     */
    internal val `lambda$792582303`: @Composable () -> Unit = {
        Text(stringResource(R.string.action_download))
    }

    internal val `lambda$1369778016`: @Composable () -> Unit = {
        Text(stringResource(R.string.download_desc))
    }

    internal val `lambda$215386590`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.download), null)
    }

    internal val `lambda$1277843748`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(12.dp))
    }

    internal val `lambda$_193951272`: @Composable () -> Unit = {
        Text(stringResource(R.string.view_artist))
    }

    internal val `lambda$204761495`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.artist), null)
    }

    internal val `lambda$1571948115`: @Composable () -> Unit = {
        Text(stringResource(R.string.refetch))
    }

    internal val `lambda$1433162708`: @Composable () -> Unit = {
        Text(stringResource(R.string.refetch_desc))
    }

    internal val `lambda$_1248519812`: @Composable () -> Unit = {
        Text(stringResource(R.string.details))
    }

    internal val `lambda$_1477309763`: @Composable () -> Unit = {
        Text(stringResource(R.string.details_desc))
    }

    /**
     * Neither sized nor tinted, so it uses Icon's default 24.dp size and the surrounding content
     * color.
     */
    internal val `lambda$_1019729861`: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.info), null)
    }
}
