/*
 * Returns a row's content type by looking up the song at the index and passing it to the given
 * function.
 */
package com.obdenix.music.ui.tv

import com.obdenix.innertube.models.SongItem

internal class TvArtistScreenItemsContentType(
    private val contentType: Function1<SongItem?, Any?>, private val items: List<SongItem?>
) : Function1<Int, Any?> {
    public override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
