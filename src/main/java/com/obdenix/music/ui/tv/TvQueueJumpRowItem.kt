/*
 * Composes one row of the jump-only queue list. It takes the row at the index, keeps one
 * remembered TvQueueJumpOnlyAction for it, and passes that action to TvQueueRowView together with
 * false and a null second action.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember

/** Body of the queue sheet's second list: rows without a remove button (jump-only). */
class TvQueueJumpRowItem(
    private val items: List<TvQueueRow>,
    private val onJump: (Int) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        val row = items[index]
        composer.startReplaceGroup(-300793764)
        // Keyed on onJump and row, so a new action is built only when either one changes.
        val jumpRow = remember(onJump, row) { TvQueueJumpOnlyAction(onJump, row) }
        TvQueueRowView(
            row,
            false,
            jumpRow,
            null,
        )
        composer.endReplaceGroup()
    }
}
