/*
 * Keeps two icon composables as shared instances: one draws the list icon inside a BoxScope, and
 * the other draws the skip_next icon.
 */
package com.obdenix.music.ui.player

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.obdenix.music.R

internal object ComposableSingletonsMiniPlayer {
    /**
     * The explicit White tint and fixed 24dp size replace the colour and size the icon would
     * otherwise take from its surroundings, and the null contentDescription gives accessibility
     * services no label.
     */
    internal val lambda145019489: @Composable BoxScope.() -> Unit = {
        Icon(
            painter = painterResource(R.drawable.list),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.White,
        )
    }

    /**
     * Unlike the list icon, size and tint are left to the Icon defaults and the surrounding
     * content colour.
     */
    internal val lambda1145968738: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.skip_next),
            contentDescription = null,
        )
    }
}
