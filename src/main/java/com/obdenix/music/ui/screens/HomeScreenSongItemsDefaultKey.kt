/*
 * Ignores the item and always answers null as its key.
 */
package com.obdenix.music.ui.screens

internal object HomeScreenSongItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
