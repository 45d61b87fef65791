/*
 * Maps an index to its preset in items and returns the key function's result for it.
 */
package com.obdenix.music.ui.screens.cicada

class CicadaScreenKey(
        private val key: (Any?) -> Any,
        private val items: List<com.obdenix.music.audiofx.CicadaImmersivePreset>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
