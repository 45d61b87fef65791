/*
 * Looks up the item at an index and returns its key; out-of-range indexes throw.
 */
package com.obdenix.music.ui.tv

private class TvSaunaLibraryKeyOfSecond<T>(
    @JvmField val `$key`: (T) -> Any,
    @JvmField val `$items`: List<T>,
) : (Int) -> Any {
    override fun invoke(it: Int): Any {
        return `$key`(`$items`[it])
    }
}
