/*
 * Click handler that passes its stored reverb preset to the supplied callback when invoked.
 */
package com.obdenix.music.ui.screens.cicada

internal class AdvancedDspReverbPresetAction(
        private val onReverbPreset: (com.obdenix.music.audiofx.ReverbPreset) -> Unit,
        private val preset: com.obdenix.music.audiofx.ReverbPreset
) : () -> Unit {
    override fun invoke() = onReverbPreset(preset)
}
