/*
 * Content-type function that returns null for every item it is given.
 */
package com.obdenix.music.ui.screens.library

object ItemsNullContentType10 : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
