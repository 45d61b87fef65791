package com.obdenix.music.ui.tv

/**
 * Onclick lambda for queue rows shown without a remove button. Only [onJump]
 * is wired.
 */
internal class TvQueueJumpOnlyAction(
    private val onJump: (Int) -> Unit,
    private val row: TvQueueRow,
) : () -> Unit {
    override fun invoke() {
        // Same jump as TvQueueJumpAction; this type never triggers a remove.
        onJump(row.index)
    }
}
