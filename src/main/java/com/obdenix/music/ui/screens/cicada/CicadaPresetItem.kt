/*
 * Draws one preset row per lazy list index, marking it selected when the profile id state equals
 * the preset's id and handing it a click lambda that calls the controller's selectPreset with that
 * id.
 */
package com.obdenix.music.ui.screens.cicada

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obdenix.music.audiofx.CicadaImmersiveController
import com.obdenix.music.audiofx.CicadaImmersivePreset

class CicadaPresetItem(
    private val items: List<Any?>,
    private val controller: CicadaImmersiveController,
    private val profileIdDelegate: State<String?>
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "CN(it)178@8834L22:LazyDsl.kt#428nma")
        // Track whether the scope and the index changed since the last composition
        var dirty = changed
        // Caller bits 6 and 0x30 say whether scope and index stability are known; unknown ones are
        // compared here, setting 4 or 32 when changed and 2 or 16 when same.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Example: scope and index both same give 2 and 16; with caller bit 128 set and bit 1
        // clear the masked value is 146 and the row may be skipped.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    802480018, dirty, -1,
                    "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)"
                )
            }
            // Every index must hold a CicadaImmersivePreset or the cast throws.
            val preset = items[index] as CicadaImmersivePreset
            composer.startReplaceGroup(-1360694001)
            sourceInformation(
                composer,
                "CN(preset)*308@13269L38,305@13114L289:CicadaImmersiveScreen.kt#cfirwr"
            )
            val selected = profileIdDelegate.value == preset.id
            sourceInformationMarkerStart(composer, -1152267303, "CC(remember):CicadaImmersiveScreen.kt#9igjgp")
            // The eager or runs both checks every time, so both slots are recorded; the lambda is
            // rebuilt when either the controller or the preset is a different instance.
            val inputsChanged = composer.changedInstance(controller) or composer.changedInstance(preset)
            var remembered = composer.rememberedValue()
            if (inputsChanged || remembered === Composer.Empty) {
                remembered = { controller.selectPreset(preset.id) }
                composer.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = remembered as () -> Unit
            sourceInformationMarkerEnd(composer)
            CompactProfileRow(
                preset, selected, onClick,
                Modifier.padding(horizontal = 16.dp), composer, 3072, 0
            )
            // Closes the group opened above before tracing ends and the method returns.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
