/*
 * Key function that ignores its item and always returns null.
 */
package com.obdenix.music.ui.screens.settings

object ItemsDefaultNullKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
