/*
 * Keeps two composable lambdas for lazy list items, and each draws one centered line through
 * TvText in TvType.monoSm and TvColors.faint: one asks for input, the other reports an empty
 * result. Both fill the row's width with 28 dp above and below.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

object `ComposableSingletons$TvResultsKt` {
    internal val `lambda$1068738837`: @Composable LazyItemScope.() -> Unit = {
        TvText(
            "TYPE TO SEARCH THE ARCHIVE",
            TvType.monoSm,
            TvColors.faint,
            Modifier.fillMaxWidth().padding(vertical = 28.dp),
            true,
            textAlign = TextAlign.Center,
        )
    }

    /**
     * Its styling matches the prompt above, so switching between the two states keeps the row's
     * size and position unchanged.
     */
    internal val `lambda$_1353400884`: @Composable LazyItemScope.() -> Unit = {
        TvText(
            "NO OBJECTS FOUND IN ARCHIVE",
            TvType.monoSm,
            TvColors.faint,
            Modifier.fillMaxWidth().padding(vertical = 28.dp),
            true,
            textAlign = TextAlign.Center,
        )
    }
}
