/*
 * Draws the EQProfileVariant at a given index as a VariantItem, marking it selected from
 * selectedVariantIds and sending taps to onVariantToggled with the variant's id.
 */
package com.obdenix.music.ui.screens.equalizer.wizard

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class VariantSelectionStepItem(
    private val items: List<EQProfileVariant>,
    private val selectedVariantIds: Set<String>,
    private val onVariantToggled: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Matched by id alone, so an empty set shows every variant unselected.
        val isSelected =
            item.id in selectedVariantIds
        // Keyed on callback and item but not on selection, so the lambda survives selection
        // changes; it passes only the id and leaves the toggling to the caller.
        val variantToggleAction =
            remember(onVariantToggled, item) {
                { onVariantToggled(item.id) }
            }
        VariantItem(
            variant = item,
            isSelected = isSelected,
            onToggle = variantToggleAction,
        )
    }
}
