/*
 * A function that returns null for any input, null included.
 */
package com.obdenix.music.ui.tv

object TvSaunaArtistNoKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
