/*
 * Maps a list index to the key of the item stored there.
 */
package com.obdenix.music.ui.screens.cicada

class CicadaProfileKey(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override operator fun invoke(index: Int): Any = key.invoke(items.get(index))
}
