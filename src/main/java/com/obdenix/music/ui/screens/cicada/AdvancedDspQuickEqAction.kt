/*
 * Click handler that forwards its quick EQ preset's id to the supplied callback.
 */
package com.obdenix.music.ui.screens.cicada

internal class AdvancedDspQuickEqAction(
        private val onQuickEq: (String) -> Unit,
        private val preset: com.obdenix.music.audiofx.CicadaImmersivePreset
) : () -> Unit {
    override fun invoke() = onQuickEq(preset.id)
}
