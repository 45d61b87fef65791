/*
 * Adapts a per-chip key function into a lookup by index over a fixed chip list.
 */
package com.obdenix.music.ui.screens

import com.obdenix.innertube.pages.HomePage

internal class ChipsKey(
    private val key: (HomePage.Chip) -> Any,
    private val items: List<HomePage.Chip>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(items[index])
}
