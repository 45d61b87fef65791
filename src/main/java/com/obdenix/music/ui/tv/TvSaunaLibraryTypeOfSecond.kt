/*
 * Looks up the item at an index and applies the content-type function to it.
 */
package com.obdenix.music.ui.tv

private class TvSaunaLibraryTypeOfSecond<T>(
    @JvmField val `$contentType`: (T) -> Any,
    @JvmField val `$items`: List<T>,
) : (Int) -> Any {
    override fun invoke(it: Int): Any {
        return `$contentType`(`$items`[it])
    }
}
