/*
 * The row key for an index is the supplied key function applied to the item there.
 */
package com.obdenix.music.ui.tv

import com.obdenix.music.db.entities.Song

internal class TvAlbumScreenItemsKey(
    private val key: Function1<Song?, Any?>, private val items: List<Song?>
) : Function1<Int, Any?> {
    public override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
