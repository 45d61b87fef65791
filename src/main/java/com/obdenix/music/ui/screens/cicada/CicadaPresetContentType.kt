/*
 * Turns a list index into the content type of the item stored there.
 */
package com.obdenix.music.ui.screens.cicada

class CicadaPresetContentType(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? = contentType.invoke(items.get(index))
}
