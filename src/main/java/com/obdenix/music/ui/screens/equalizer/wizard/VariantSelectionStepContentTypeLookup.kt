/*
 * Turns a list position into the content type of the EQProfileVariant stored there; an index
 * outside items throws.
 */
package com.obdenix.music.ui.screens.equalizer.wizard

internal class VariantSelectionStepContentTypeLookup(
    private val contentType: (Any?) -> Any?,
    private val items: List<EQProfileVariant>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
