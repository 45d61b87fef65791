/*
 * Draws one category chip per lazy list row: the indexed item is shown as selected when it equals
 * the shared mutable state's value, and clicking it writes that category into the same state, so
 * every row's selection moves together at the next composition.
 */
package com.obdenix.music.ui.screens.cicada

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.obdenix.music.audiofx.CicadaProfileCategory

class CicadaCategoryItem(
    private val items: List<Any?>,
    private val selectedCategoryDelegate: MutableState<CicadaProfileCategory?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Track whether the scope and the index changed since the last composition
        var dirty = changed
        // Caller flags in bits 6 are zero when scope stability is unknown; the composer then
        // records 4 for changed or 2 for same.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // The row may be skipped only when the masked bits equal 146: scope same (2), index same
        // (16), caller bit 128 set and bit 1 clear.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // Throws ClassCastException when the indexed item is not a CicadaProfileCategory.
            val category = items[index] as CicadaProfileCategory
            composer.startReplaceGroup(-1633128539)
            sourceInformation(
                composer,
                "CN(category)*272@11869L31,269@11700L227:CicadaImmersiveScreen.kt#cfirwr"
            )
            val label = category.label
            val selected = selectedCategoryDelegate.value == category
            sourceInformationMarkerStart(composer, -191223686, "CC(remember):CicadaImmersiveScreen.kt#9igjgp")
            val categoryChanged = composer.changed(category.ordinal)
            var remembered = composer.rememberedValue()
            // The stored click lambda is reused until the category's ordinal differs from last
            // time, so the chip receives the same instance across recompositions.
            if (categoryChanged || remembered === Composer.Empty) {
                remembered = { selectedCategoryDelegate.value = category }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            sourceInformationMarkerEnd(composer)
            TunexChip(label, selected, onClick, null, composer, 0, 8)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        // Reached only on the skip path; the group keeps its previous output.
        composer.skipToGroupEnd()
    }
}
