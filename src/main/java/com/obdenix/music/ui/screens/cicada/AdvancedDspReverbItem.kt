/*
 * Draws the reverb chip for one list index. The chip shows as selected when its preset equals the
 * current reverbPreset.
 */
package com.obdenix.music.ui.screens.cicada

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class AdvancedDspReverbItem(
        private val items: List<com.obdenix.music.audiofx.ReverbPreset>,
        private val reverbPreset: com.obdenix.music.audiofx.ReverbPreset,
        private val onReverbPreset: (com.obdenix.music.audiofx.ReverbPreset) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val preset = items[index]
        TunexChip(
            label = preset.label,
            selected = reverbPreset == preset,
            onClick = remember(onReverbPreset, preset.ordinal) {
                AdvancedDspReverbPresetAction(onReverbPreset, preset)
            }
        )
    }
}
