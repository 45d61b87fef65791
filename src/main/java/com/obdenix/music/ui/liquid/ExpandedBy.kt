/*
 * Records what triggered expansion; NONE is set whenever ExpandState collapses.
 */
package com.obdenix.music.ui.liquid

enum class ExpandedBy {
    NONE,
    BUTTON,
    NAV_ITEM
}
