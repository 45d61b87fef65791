/*
 * Callable that passes each invocation on to the wrapped shelf item's onClick.
 */
package com.obdenix.music.ui.tv

internal class TvSaunaArtistOnClick(private val artist: TvShelfItem) : () -> Unit {
    override fun invoke() {
        artist.onClick()
    }
}
