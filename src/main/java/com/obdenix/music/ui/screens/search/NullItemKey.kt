package com.obdenix.music.ui.screens.search

// Key provider that gives no key for any item.
object NullItemKey : Function1<Any?, Void?> {
    /**
     * The input is never read, so any value, including null, is accepted.
     */
    override fun invoke(input: Any?): Void? {
        return null
    }
}
