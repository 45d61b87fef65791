/*
 * Holds one shared composable that takes a SliderState, never reads it, and draws only a zero-size
 * Spacer, so any slot given it shows nothing.
 */
package com.obdenix.music.ui.player

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsAnimatedExpandedPlayer {
    internal val lambda2101863483: @Composable (SliderState) -> Unit = {
        Spacer(Modifier.size(0.dp))
    }
}
