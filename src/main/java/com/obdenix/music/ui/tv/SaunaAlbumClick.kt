/*
 * Forwards a click on a shelf item to that item's own onClick handler.
 */
package com.obdenix.music.ui.tv

internal class SaunaAlbumClick(private val album: TvShelfItem) : () -> Unit {
    override fun invoke() = album.onClick.invoke()
}
