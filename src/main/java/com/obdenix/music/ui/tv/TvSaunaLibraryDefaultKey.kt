/*
 * Singleton function that ignores its argument and always returns null.
 */
package com.obdenix.music.ui.tv

private object TvSaunaLibraryDefaultKey : (Any) -> Void? {
    override fun invoke(it: Any): Void? = null
}
