/*
 * Supplies the content of a retry control as one shared RowScope lambda. It places a replay icon,
 * a gap and the localized retry label, and the Row that receives it lays them out left to right.
 */
package com.obdenix.music.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obdenix.music.R

/**
 * Composable singletons for PlaybackError.kt
 *
 * Stores composable lambda instances as singletons.
 */
internal object ComposableSingletonsPlaybackError {
    internal val lambda63998758: @Composable RowScope.() -> Unit =
        @Composable {
            Icon(
                painter = painterResource(R.drawable.replay),
                contentDescription = null,
                modifier = Modifier.size(18.dp)
            )
            // The 6dp width separates the 18dp icon from the label; because the lambda runs in
            // RowScope, width is the axis along which the items line up.
            Spacer(modifier = Modifier.width(6.dp))
            Text(text = stringResource(R.string.retry))
        }
}
