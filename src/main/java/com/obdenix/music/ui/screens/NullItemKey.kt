package com.obdenix.music.ui.screens

/** Returns a null fallback item key. */
internal class NullItemKey : (Any?) -> Any? {
    /**
     * Ignores the item and always returns null.
     */
    override fun invoke(item: Any?): Any? = null
}
