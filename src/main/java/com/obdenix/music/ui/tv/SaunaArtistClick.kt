/*
 * Forwards a click on an artist to that shelf item's own onClick handler.
 */
package com.obdenix.music.ui.tv

internal class SaunaArtistClick(private val artist: TvShelfItem) : () -> Unit {
    override fun invoke() = artist.onClick.invoke()
}
