package com.obdenix.music.ui.screens.search

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Keys each YTItem row by passing the index and the item at that index to the supplied key
 * function.
 */
internal class YtItemsKey(private val key: Function2<Int,com.obdenix.innertube.models.YTItem,Any>, private val items: List<com.obdenix.innertube.models.YTItem>) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
