/*
 * Gives a lazy list each row's content type by passing the item at that index to the supplied
 * function.
 */
package com.obdenix.music.ui.tv

import com.obdenix.music.db.entities.Song

internal class TvAlbumScreenItemsContentType(
    private val contentType: Function1<Song?, Any?>, private val items: List<Song?>
) : Function1<Int, Any?> {
    public override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
