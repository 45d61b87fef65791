/*
 * Wraps a shelf item so invoking it runs that item's onClick.
 */
package com.obdenix.music.ui.tv

private class TvSaunaAlbumOnClick(private val album: TvShelfItem) : () -> Unit {
    override fun invoke() {
        album.onClick()
    }
}
