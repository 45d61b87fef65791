/*
 * A function object that ignores its argument and always returns null.
 */
package com.obdenix.music.ui.screens.library

internal object LibraryMixItems8Null : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
