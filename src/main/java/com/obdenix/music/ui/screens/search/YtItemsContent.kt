/*
 * Draws one YTItem of a lazy list by reading it by index and calling the supplied item content
 * with adjusted change flags.
 */
package com.obdenix.music.ui.screens.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

import kotlin.jvm.functions.Function4

internal class YtItemsContent(private val items: List<com.obdenix.innertube.models.YTItem>, private val ytItemContent: Function4<LazyItemScope, com.obdenix.innertube.models.YTItem, Composer?, Int, Unit>) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override fun invoke(`$this$items`: LazyItemScope, index: Int, composer: Composer, `$changed`: Int) {
        // Change flags for the item scope, as handed on to the item content.
        val dirty = if ((`$changed` and 6) == 0) (if (composer.changed(`$this$items`)) 4 else 2) or `$changed` else `$changed`
      val item =  items[index]
        // Example: $changed 0 with an unchanged scope gives dirty 2; and 14 keeps only the scope's
        // flag bits, giving 2, then or 384 yields 386.
        ytItemContent(`$this$items`, item, composer, dirty and 14 or 384)
    }
}
