/*
 * Returns null for any item passed in, whatever its type.
 */
package com.obdenix.music.ui.screens

internal object HomeScreenItems6DefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
