/*
 * Nested-scroll hook that treats a scroll or fling in the lyrics list as user activity. Both post
 * hooks refresh lastPreviewTime unless selection mode is active. onPostScroll turns auto-scroll
 * off only for user-input scrolls, while onPostFling turns it off for every fling. All four hooks
 * return the default results, so nothing is consumed here.
 */
package com.obdenix.music.ui.component

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

internal class ExperimentalLyricsScrollConnection(
    private val isAutoScrollEnabled: MutableState<Boolean>,
    private val isSelectionModeActive: MutableState<Boolean>,
    private val lastPreviewTime: MutableLongState,
) : NestedScrollConnection {
        /**
         * Pass-through, so the child receives the whole fling velocity.
         */
        override suspend fun onPreFling(available: Velocity): Velocity {
            return super.onPreFling(available)
        }

        override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
            return super.onPreScroll(available, source)
        }

        override fun onPostScroll(
            consumed: Offset,
            available: Offset,
            source: NestedScrollSource
        ): Offset {
            // Checking the source keeps scroll deltas that are not user input from disabling
            // auto-scroll.
            if (source == NestedScrollSource.UserInput) {
                isAutoScrollEnabled.value = false
            }
            if (!isSelectionModeActive.value) {
                lastPreviewTime.longValue = System.currentTimeMillis()
            }
            return super.onPostScroll(consumed, available, source)
        }

        override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
            isAutoScrollEnabled.value = false
            if (!isSelectionModeActive.value) {
                lastPreviewTime.longValue = System.currentTimeMillis()
            }
            return super.onPostFling(consumed, available)
        }
    }
