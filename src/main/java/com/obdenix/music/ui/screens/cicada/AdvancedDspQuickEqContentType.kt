/*
 * Maps an index to its preset in items and returns the contentType function's result for that
 * preset.
 */
package com.obdenix.music.ui.screens.cicada

class AdvancedDspQuickEqContentType(
        private val contentType: (Any?) -> Any?,
        private val items: List<com.obdenix.music.audiofx.CicadaImmersivePreset>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
