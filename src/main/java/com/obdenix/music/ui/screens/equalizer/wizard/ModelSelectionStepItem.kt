/*
 * Draws the DeviceModel at a given index as a ModelItem whose click calls onModelSelected with
 * that same model.
 */
package com.obdenix.music.ui.screens.equalizer.wizard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class ModelSelectionStepItem(
    private val items: List<DeviceModel>,
    private val onModelSelected: (DeviceModel) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Remembered per callback and item, so the same lambda is reused across recompositions
        // until one of them changes.
        val modelSelectedAction =
            remember(onModelSelected, item) {
                { onModelSelected(item) }
            }
        ModelItem(
            model = item,
            onClick = modelSelectedAction,
        )
    }
}
