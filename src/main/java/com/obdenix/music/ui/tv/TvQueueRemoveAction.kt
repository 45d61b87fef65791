package com.obdenix.music.ui.tv

/** Onclick lambda for the remove button of a queue row. Wraps onRemove(row.index). */
internal class TvQueueRemoveAction(
    private val onRemove: (Int) -> Unit,
    private val row: TvQueueRow,
) : () -> Unit {
    override fun invoke() {
        // Passes row.index from the row given at construction, not a live lookup.
        onRemove(row.index)
    }
}
