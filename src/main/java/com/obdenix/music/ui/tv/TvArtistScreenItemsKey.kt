/*
 * Turns an index into a row key by applying the given key function to the song item at that index.
 */
package com.obdenix.music.ui.tv

import com.obdenix.innertube.models.SongItem

internal class TvArtistScreenItemsKey(
    private val key: Function1<SongItem?, Any?>, private val items: List<SongItem?>
) : Function1<Int, Any?> {
    public override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
