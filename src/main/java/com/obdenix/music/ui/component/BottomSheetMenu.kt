package com.obdenix.music.ui.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier

import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaShapes

/** What a bottom-sheet menu shows, and whether it is open. One instance is shared by a screen tree. */
@Stable
class MenuState {
    var isVisible by mutableStateOf(false)
        private set

    // The menu body; kept after dismiss so the sheet can animate out with it.
    var content: @Composable ColumnScope.() -> Unit by mutableStateOf<@Composable ColumnScope.() -> Unit>({})
        private set

    fun show(content: @Composable ColumnScope.() -> Unit) {
        this.content = content
        isVisible = true
    }

    fun dismiss() {
        isVisible = false
    }
}

/** The menu sheet of the screen tree: song, album and player menus open in it. */
val LocalMenuState: ProvidableCompositionLocal<MenuState> = staticCompositionLocalOf { MenuState() }

/** A second sheet for whole pages (media info) that open from a menu, above it. */
val LocalBottomSheetPageState: ProvidableCompositionLocal<MenuState> = staticCompositionLocalOf { MenuState() }

/** Shows [state]'s content in a modal sheet while it is visible; a swipe, a tap outside or back dismisses it. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetMenu(
    state: MenuState,
    modifier: Modifier = Modifier,
) {
    if (!state.isVisible) return
    ModalBottomSheet(
        onDismissRequest = state::dismiss,
        modifier = modifier,
        shape = CicadaShapes.Sheet,
        containerColor = CicadaColors.SolidElevated,
        contentColor = CicadaColors.TextPrimary,
    ) {
        state.content(this)
        // Keeps the last row clear of the gesture bar.
        Spacer(Modifier.navigationBarsPadding())
    }
}
