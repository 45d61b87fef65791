/*
 * Wraps a MenuState as a no-argument function whose call dismisses that menu.
 */
package com.obdenix.music.ui.screens.artist

import com.obdenix.music.ui.component.MenuState

private class DismissFirstSongMenu(
    private val menuState: MenuState,
) : Function0<Unit> {
    override fun invoke() {
        menuState.dismiss()
    }
}
