/*
 * Returns the content-type function's result for the item at a given index.
 */
package com.obdenix.music.ui.tv

private class TvSaunaLibraryTypeOf<T>(
    @JvmField val `$contentType`: (T) -> Any,
    @JvmField val `$items`: List<T>,
) : (Int) -> Any {
    override fun invoke(it: Int): Any {
        return `$contentType`(`$items`[it])
    }
}
