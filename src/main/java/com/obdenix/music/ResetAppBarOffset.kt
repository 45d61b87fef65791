/*
 * Suspending wrapper that resets the top app bar's scroll height offset through resetHeightOffset.
 */
package com.obdenix.music

import androidx.compose.material3.TopAppBarScrollBehavior

import com.obdenix.music.ui.utils.resetHeightOffset

internal suspend fun resetAppBarOffset(topAppBarScrollBehavior: TopAppBarScrollBehavior) {
    topAppBarScrollBehavior.state.resetHeightOffset()
}
