/*
 * Callable that runs the wrapped shelf item's onClick each time it is invoked.
 */
package com.obdenix.music.ui.tv

private class TvSaunaPlaylistOnClick(private val pl: TvShelfItem) : () -> Unit {
    override fun invoke() {
        pl.onClick()
    }
}
