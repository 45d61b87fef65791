/*
 * Wraps a NavController as a no-argument callback that calls navigateUp, discarding its result.
 */
package com.obdenix.music.island

import androidx.navigation.NavController

internal class CicadaIslandSettingsNavigateUp(
    private val navController: NavController,
) : Function0<Unit> {
    override fun invoke() {
        navController.navigateUp()
    }
}
