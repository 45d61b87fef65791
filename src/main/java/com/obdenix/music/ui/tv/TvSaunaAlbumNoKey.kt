/*
 * A function that maps every item to null, whatever the item is.
 */
package com.obdenix.music.ui.tv

object TvSaunaAlbumNoKey : (Any) -> Any? {
    override fun invoke(it: Any): Any? = null
}
