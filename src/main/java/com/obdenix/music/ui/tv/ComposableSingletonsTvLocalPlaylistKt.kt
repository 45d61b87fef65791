/*
 * Keeps two composable lambdas as fixed values, each run inside a lazy list item scope: one hands
 * TvSectionHead its two labels with 16 dp side and 14 dp vertical padding, the other hands TvEmpty
 * its loading texts and a 140 dp top gap.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$TvLocalPlaylistKt` {
    internal val `lambda$1944749370`: @Composable LazyItemScope.() -> Unit = {
        TvSectionHead(
            "Contents",
            Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
            "SONG OBJECTS",
        )
    }

    internal val `lambda$_1678418377`: @Composable LazyItemScope.() -> Unit = {
        TvEmpty(
            "LOADING",
            "FETCHING\nOBJECT DATA",
            Modifier.padding(top = 140.dp),
        )
    }
}
