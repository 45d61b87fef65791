/*
 * Holds a fixed set of composable content blocks: icons, text labels and an empty-list placeholder
 * that read only resources and theme values, never screen state. Each block is a val on one
 * object, so its lambda is built once and the same instance is passed on every use. Blocks typed
 * with a RowScope or LazyItemScope receiver can only be invoked where that receiver exists, such
 * as a row slot or a lazy list item. None takes parameters, so content that must change with data
 * cannot live here.
 */
package com.obdenix.music.ui.screens.playlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.obdenix.music.R
import com.obdenix.music.ui.component.EmptyPlaceholder

/**
 * All members are initialised together on first access to the object; since no lambda captures
 * anything, sharing one instance between call sites changes no output.
 */
internal object `ComposableSingletons$LocalPlaylistScreenKt` {

    /**
     * A null contentDescription makes accessibility services skip this icon, so only surrounding
     * content can describe what it means.
     */
    internal val `lambda$1599347233`: @Composable () -> Unit = {
         Icon(
             painter = painterResource(id = R.drawable.edit),
             contentDescription = null
         )
    }

    internal val `lambda$1768598818`: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.edit_playlist)
        )
    }

    /**
     * These labels use the platform's android.R strings, so they follow the device language
     * without needing app translations.
     */
    internal val `lambda$_1928152716`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = android.R.string.cancel)
        )
    }

    internal val `lambda$_1401595541`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = android.R.string.ok)
        )
    }

    /**
     * It renders the same text as lambda$_1928152716 but is a separate instance, so the two can be
     * changed independently.
     */
    internal val `lambda$1472879669`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = android.R.string.cancel)
        )
    }

    internal val `lambda$1999436844`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = android.R.string.ok)
        )
    }

    /**
     * Modifier.animateItem resolves only through the LazyItemScope receiver, which is why this
     * block has that type; it lets the placeholder animate as it enters or leaves the list.
     */
    internal val `lambda$_412743085`: @Composable LazyItemScope.() -> Unit = {
        EmptyPlaceholder(
            icon = R.drawable.music_note,
            text = stringResource(id = R.string.playlist_is_empty),
            modifier = Modifier.animateItem()
        )
    }

    internal val `lambda$1093025671`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.more_vert),
            contentDescription = null
        )
    }

    internal val `lambda$1521997836`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.drag_handle),
            contentDescription = null
        )
    }

    /**
     * It composes nothing, so any area it fills shows only what lies beneath it.
     */
    internal val `lambda$_965880408`: @Composable RowScope.() -> Unit = {
        // Empty swipe background
    }

    /**
     * titleLarge here overrides whatever text style the enclosing slot would otherwise supply.
     */
    internal val `lambda$_1545132235`: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.search),
            style = MaterialTheme.typography.titleLarge
        )
    }

    internal val `lambda$_1816829767`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.close),
            contentDescription = null
        )
    }

    internal val `lambda$932517776`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.arrow_back),
            contentDescription = null
        )
    }

    internal val `lambda$1647676290`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.more_vert),
            contentDescription = null
        )
    }

    internal val `lambda$7910507`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.search),
            contentDescription = null
        )
    }

    /**
     * fillMaxSize with Center alignment centres the 80dp icon in whatever bounds the parent gives,
     * and the onSurfaceVariant tint keeps it muted.
     */
    internal val `lambda$_1701036626`: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.queue_music),
                contentDescription = null,
                modifier = Modifier.size(80.dp),
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
    }

    /**
     * Unlike the decorative icons above, it carries a spoken description, so it stays accessible
     * even without visible text.
     */
    internal val `lambda$_1251647144`: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.shuffle),
                contentDescription = stringResource(id = R.string.shuffle),
                modifier = Modifier.size(24.dp)
            )
        }
    }

    /**
     * The onPrimary tint contrasts with a primary-coloured background, and the 32dp size makes it
     * larger than the 24dp icons around it.
     */
    internal val `lambda$1476062977`: @Composable () -> Unit = {
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxSize()
        ) {
            Icon(
                painter = painterResource(id = R.drawable.play),
                contentDescription = stringResource(id = R.string.play),
                modifier = Modifier.size(32.dp),
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }
    }

    /**
     * With no tint given, Icon uses LocalContentColor, so this icon's colour follows the enclosing
     * container.
     */
    internal val `lambda$_1812223072`: @Composable () -> Unit = {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                painter = painterResource(id = R.drawable.more_vert),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
    }
}
