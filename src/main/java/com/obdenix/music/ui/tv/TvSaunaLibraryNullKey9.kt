/*
 * A function object that discards its argument and returns null every time.
 */
package com.obdenix.music.ui.tv

object TvSaunaLibraryNullKey9 : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? { return null }
}
