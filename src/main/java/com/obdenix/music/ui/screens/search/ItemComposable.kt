/*
 * Adapts a composable that takes an item into one called with an index, reading the item from the
 * held list.
 */
package com.obdenix.music.ui.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class ItemComposable(
    private val itemContent: @Composable LazyItemScope.(Any?) -> Unit,
    private val items: List<Any?>
) {
    @Composable
    public operator fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        itemContent(scope, items[index])
    }
}
