package com.obdenix.music.ui.tv

/**
 * Onclick lambda for a queue row. Wraps onJump(row.index) so each row
 * has its own stable closure.
 */
internal class TvQueueJumpAction(
    private val onJump: (Int) -> Unit,
    private val row: TvQueueRow,
) : () -> Unit {
    override fun invoke() {
        // Uses row.index from the row given at construction, not the list position.
        onJump(row.index)
    }
}
