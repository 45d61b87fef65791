/*
 * Renders one row of a reorderable list of Android Auto sections. For a given index it reads the
 * section and its enabled flag from content. It wraps the row in ReorderableItem keyed by the
 * section id. Drawing is delegated to SectionItemContent, which receives the drag state, the
 * shared sections state and the change callback.
 */
package com.obdenix.music.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

internal class ItemsDefaultReorderableContent(
    private val content: List<Pair<AndroidAutoSection, Boolean>>,
    private val reorderableState: ReorderableLazyListState,
    private val sectionsState: MutableState<List<Pair<AndroidAutoSection, Boolean>>>,
    private val onSectionsChange: (String) -> Unit,
    private val haptic: HapticFeedback,
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // The index must lie within content's bounds, or this lookup throws.
        val item = content[index]
        val (section, enabled) = item
        ReorderableItem(
            reorderableState,
            section.id
        ) { isDragging ->
            with(SectionItemContent(section, sectionsState, onSectionsChange, haptic, enabled)) {
                invoke(isDragging)
            }
        }
    }
}
