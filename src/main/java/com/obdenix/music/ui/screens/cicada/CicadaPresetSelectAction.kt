/*
 * Click handler that selects its immersive preset on the controller, passing only the preset's id
 * rather than the preset object.
 */
package com.obdenix.music.ui.screens.cicada

import com.obdenix.music.audiofx.CicadaImmersiveController
import com.obdenix.music.audiofx.CicadaImmersivePreset

internal class CicadaPresetSelectAction(
        private val controller: CicadaImmersiveController,
        private val preset: CicadaImmersivePreset
) : () -> Unit {
    override fun invoke() {
        controller.selectPreset(preset.id)
    }
}
