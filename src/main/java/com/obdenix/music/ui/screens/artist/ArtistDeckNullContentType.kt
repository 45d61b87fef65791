/*
 * Content-type function that returns null for every input, so all items share one type.
 */
package com.obdenix.music.ui.screens.artist

object ArtistDeckNullContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
