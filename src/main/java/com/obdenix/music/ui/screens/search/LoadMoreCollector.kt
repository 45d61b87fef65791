/*
 * Asks the view model to load more results on each true value collected; false values do nothing.
 */
package com.obdenix.music.ui.screens.search

import com.obdenix.music.viewmodels.OnlineSearchViewModel
import kotlinx.coroutines.flow.FlowCollector

internal class LoadMoreCollector(
    private val viewModel: OnlineSearchViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) viewModel.loadMore()
    }
}
