/*
 * Adapts an item-based content-type function to the index-based form that lazy lists use.
 */
package com.obdenix.music.ui.tv

class TvPlaylistItemContentType(val contentType: Function1<Any?, Any?>, val items: List<Any?>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
