package com.obdenix.music.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember

/**
 * Body lambda for the queue sheet's `items(...)` list of [TvQueueRow]s with
 * a remove button. [TvQueueJumpAction] and [TvQueueRemoveAction] wrap
 * onJump(i) / onRemove(i) per row so each closure has the right `row.index`.
 */
class TvQueueRowItem(
    private val items: List<TvQueueRow>,
    private val onJump: (Int) -> Unit,
    private val onRemove: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        val row = items[index]
        composer.startReplaceGroup(420874460)
        // Keyed on the callback and row, so each action is rebuilt only when either changes,
        // keeping click closures stable across recompositions.
        val jumpRow = remember(onJump, row) { TvQueueJumpAction(onJump, row) }
        val removeRow = remember(onRemove, row) { TvQueueRemoveAction(onRemove, row) }
        // true shows the remove button, and removeRow handles it.
        TvQueueRowView(
            row,
            true,
            jumpRow,
            removeRow,
        )
        composer.endReplaceGroup()
    }
}
