/*
 * Maps an index to the key function's result for that list item.
 */
package com.obdenix.music.ui.tv

private class TvSaunaLibraryKeyOf<T>(
    @JvmField val `$key`: (T) -> Any,
    @JvmField val `$items`: List<T>,
) : (Int) -> Any {
    override fun invoke(it: Int): Any {
        return `$key`(`$items`[it])
    }
}
