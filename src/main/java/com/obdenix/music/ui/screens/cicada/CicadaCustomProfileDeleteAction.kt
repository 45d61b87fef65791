/*
 * Click handler that asks the controller to delete its custom profile, passing only the profile's
 * id.
 */
package com.obdenix.music.ui.screens.cicada

import com.obdenix.music.audiofx.CicadaCustomProfile
import com.obdenix.music.audiofx.CicadaImmersiveController

internal class CicadaCustomProfileDeleteAction(
        private val controller: CicadaImmersiveController,
        private val profile: CicadaCustomProfile
) : () -> Unit {
    override fun invoke() {
        controller.deleteCustomProfile(profile.id)
    }
}
