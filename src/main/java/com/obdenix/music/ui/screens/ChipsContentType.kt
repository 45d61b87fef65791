/*
 * Adapts a per-chip content-type function into a lookup by index over a fixed chip list.
 */
package com.obdenix.music.ui.screens

import com.obdenix.innertube.pages.HomePage

internal class ChipsContentType(
    private val contentType: (HomePage.Chip) -> Any?,
    private val items: List<HomePage.Chip>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
