/*
 * Holds Compose-observable expansion state and what triggered it; expand and collapse always set
 * both fields together, and collapse resets the trigger to NONE.
 */
package com.obdenix.music.ui.liquid

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

@Stable
class ExpandState {
    var isExpanded by mutableStateOf(false)
        private set
    var expandedBy by mutableStateOf(ExpandedBy.NONE)
        private set

    fun expand(by: ExpandedBy = ExpandedBy.BUTTON) {
        isExpanded = true
        expandedBy = by
    }

    fun collapse() {
        isExpanded = false
        expandedBy = ExpandedBy.NONE
    }

    /**
     * Toggling from collapsed always records BUTTON as the trigger.
     */
    fun toggle() {
        if (isExpanded) collapse() else expand()
    }
}
