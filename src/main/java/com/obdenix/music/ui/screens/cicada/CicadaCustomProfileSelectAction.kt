/*
 * Click handler that passes its whole custom profile object to the controller's
 * selectCustomProfile, while the delete action passes only the id.
 */
package com.obdenix.music.ui.screens.cicada

import com.obdenix.music.audiofx.CicadaCustomProfile
import com.obdenix.music.audiofx.CicadaImmersiveController

internal class CicadaCustomProfileSelectAction(
        private val controller: CicadaImmersiveController,
        private val profile: CicadaCustomProfile
) : () -> Unit {
    override fun invoke() {
        controller.selectCustomProfile(profile)
    }
}
