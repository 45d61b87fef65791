/*
 * Draws one saved profile chip per lazy list index. The chip is selected only when both shared
 * states match the profile, and it gets two cached lambdas: one asks the controller to apply the
 * profile, the other to delete it by id. Each lambda sits in its own remembered slot, read in a
 * fixed order.
 */
package com.obdenix.music.ui.screens.cicada

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.obdenix.music.audiofx.CicadaCustomProfile
import com.obdenix.music.audiofx.CicadaImmersiveController

class CicadaProfileItem(
    private val items: List<Any?>,
    private val controller: CicadaImmersiveController,
    private val profileIdDelegate: State<String?>,
    private val advancedDelegate: State<Any?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Track whether the scope and the index changed since the last composition
        var dirty = changed
        // Unknown scope or index stability is resolved here: 4 or 32 mean changed, 2 or 16 mean
        // same.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // The row may be skipped only when the masked flags are exactly 146, scope and index same
        // with caller bit 128 set and bit 1 clear.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // Every index must hold a CicadaCustomProfile or the cast throws.
            val profile = items[index] as CicadaCustomProfile
            composer.startReplaceGroup(-567417956)
            sourceInformation(
                composer,
                "CN(profile)*335@14521L43,336@14609L46,331@14266L420:CicadaImmersiveScreen.kt#cfirwr"
            )
            // Both parts must match: a state holding the profile's presetId but a different
            // advanced value leaves the chip unselected.
            val selected = profileIdDelegate.value == profile.presetId &&
                advancedDelegate.value == profile.advanced
            sourceInformationMarkerStart(composer, 120251310, "CC(remember):CicadaImmersiveScreen.kt#9igjgp")
            // profile is compared by equality, so an equal new profile object keeps the stored
            // lambda; the eager or records both inputs every time.
            val applyInputsChanged = composer.changedInstance(controller) or composer.changed(profile)
            var rememberedApply = composer.rememberedValue()
            if (applyInputsChanged || rememberedApply === Composer.Empty) {
                rememberedApply = { controller.selectCustomProfile(profile) }
                composer.updateRememberedValue(rememberedApply)
            }
            @Suppress("UNCHECKED_CAST")
            val onApply = rememberedApply as () -> Unit
            sourceInformationMarkerEnd(composer)
            // The delete slot must stay after the apply slot, since remembered values are read
            // back in the order they were stored.
            sourceInformationMarkerStart(composer, 120254129, "CC(remember):CicadaImmersiveScreen.kt#9igjgp")
            val deleteInputsChanged = composer.changedInstance(controller) or composer.changed(profile)
            var rememberedDelete = composer.rememberedValue()
            if (deleteInputsChanged || rememberedDelete === Composer.Empty) {
                rememberedDelete = { controller.deleteCustomProfile(profile.id) }
                composer.updateRememberedValue(rememberedDelete)
            }
            @Suppress("UNCHECKED_CAST")
            val onDelete = rememberedDelete as () -> Unit
            sourceInformationMarkerEnd(composer)
            SavedProfileChip(profile, selected, onApply, onDelete, composer, 0)
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
