/*
 * Draws the quick EQ chip for one list index. The chip shows as selected when its preset id equals
 * currentProfileId, so a null id leaves every chip unselected.
 */
package com.obdenix.music.ui.screens.cicada

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class AdvancedDspQuickEqItem(
        private val items: List<com.obdenix.music.audiofx.CicadaImmersivePreset>,
        private val currentProfileId: String?,
        private val onQuickEq: (String) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val preset = items[index]
        TunexChip(
            label = preset.name,
            selected = currentProfileId == preset.id,
            onClick = remember(onQuickEq, preset) {
                AdvancedDspQuickEqAction(onQuickEq, preset)
            }
        )
    }
}
