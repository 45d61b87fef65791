/*
 * Click handler that writes its category into the shared MutableState, so composables reading that
 * state recompose with the new selection.
 */
package com.obdenix.music.ui.screens.cicada

import androidx.compose.runtime.MutableState
import com.obdenix.music.audiofx.CicadaProfileCategory

internal class CicadaCategorySelectAction(
        private val category: CicadaProfileCategory,
        private val selectedCategory: MutableState<CicadaProfileCategory>
) : () -> Unit {
    override fun invoke() {
        selectedCategory.value = category
    }
}
