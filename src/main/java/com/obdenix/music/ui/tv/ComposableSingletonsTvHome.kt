/*
 * Fixed Compose lambdas, each run as one item inside a lazy list through its LazyItemScope
 * receiver, that draw section headings, empty-section placeholders and a closing gap for the TV
 * home screen. The headings for Singles, Albums, Playlists and Artists share one padding and one
 * caption, and Recent keeps that padding with a different caption. None of the lambdas reads
 * outside state, so each is built once and reused on every composition.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared, capture-free list items used by the TV home screen sections.
internal object `ComposableSingletons$TvHomeKt` {
    @JvmField
    internal val `lambda$493488043`: @Composable LazyItemScope.() -> Unit = {
        TvSectionHead(
            "Singles",
            Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            "SPOTIFY + YOUTUBE MUSIC"
        )
    }

    /**
     * Empty-state item with horizontal padding only, so it adds no vertical margin of its own,
     * unlike the headings.
     */
    @JvmField
    internal val `lambda$2111447999`: @Composable LazyItemScope.() -> Unit = {
        TvSectionEmpty(Modifier.padding(horizontal = 16.dp))
    }

    @JvmField
    internal val `lambda$1543357258`: @Composable LazyItemScope.() -> Unit = {
        TvSectionHead(
            "Albums",
            Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            "SPOTIFY + YOUTUBE MUSIC"
        )
    }

    @JvmField
    internal val `lambda$614805736`: @Composable LazyItemScope.() -> Unit = {
        TvSectionEmpty(Modifier.padding(horizontal = 16.dp))
    }

    /**
     * Same layout as the other source headings; only the title text changes.
     */
    @JvmField
    internal val `lambda$-1701740823`: @Composable LazyItemScope.() -> Unit = {
        TvSectionHead(
            "Playlists",
            Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            "SPOTIFY + YOUTUBE MUSIC"
        )
    }

    @JvmField
    internal val `lambda$1664674951`: @Composable LazyItemScope.() -> Unit = {
        TvSectionEmpty(Modifier.padding(horizontal = 16.dp))
    }

    @JvmField
    internal val `lambda$-651871608`: @Composable LazyItemScope.() -> Unit = {
        TvSectionHead(
            "Artists",
            Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            "SPOTIFY + YOUTUBE MUSIC"
        )
    }

    @JvmField
    internal val `lambda$-1580423130`: @Composable LazyItemScope.() -> Unit = {
        TvSectionEmpty(Modifier.padding(horizontal = 16.dp))
    }

    /**
     * Recent keeps the heading padding but swaps the two-service caption for ARCHIVE LOG.
     */
    @JvmField
    internal val `lambda$397997607`: @Composable LazyItemScope.() -> Unit = {
        TvSectionHead(
            "Recent",
            Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            "ARCHIVE LOG"
        )
    }

    /**
     * Bare 24 dp vertical gap with no padding or content.
     */
    @JvmField
    internal val `lambda$-1797231259`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }
}
