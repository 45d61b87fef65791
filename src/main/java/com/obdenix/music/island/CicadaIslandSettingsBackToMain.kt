/*
 * Wraps a NavController as a no-argument callback whose invocation calls backToMain on it.
 */
package com.obdenix.music.island

import androidx.navigation.NavController
import com.obdenix.music.ui.utils.backToMain

internal class CicadaIslandSettingsBackToMain(
    private val navController: NavController,
) : Function0<Unit> {
    override fun invoke() {
        navController.backToMain()
    }
}
