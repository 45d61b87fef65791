package com.obdenix.music.ui.screens

/** Returns a null fallback item key. */
internal class NullSecondItemKey : (Any?) -> Any? {
    /**
     * Ignores the item and always returns null.
     */
    override fun invoke(item: Any?): Any? = null
}
