package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.pages.SearchResult
import com.obdenix.music.utils.reportException
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.net.URLDecoder
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** Search results for the route search/{query}, one filter at a time, grown page by page. */
@HiltViewModel
class OnlineSearchViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    val query: String = URLDecoder.decode(savedStateHandle.get<String>("query")!!, "UTF-8")
    val filter = MutableStateFlow(YouTube.SearchFilter.FILTER_SONG)

    // null while the first page of the current filter loads; its continuation is null after the last page.
    val searchResult = MutableStateFlow<SearchResult?>(null)

    private var loadMoreJob: Job? = null

    init {
        viewModelScope.launch {
            filter.collectLatest { filter ->
                loadMoreJob?.cancel()
                searchResult.value = null
                YouTube.search(query, filter)
                    .onSuccess { searchResult.value = it }
                    .onFailure(::reportException)
            }
        }
    }

    /** Appends the next page; does nothing while a page loads or when none is left. */
    fun loadMore() {
        val result = searchResult.value ?: return
        val continuation = result.continuation ?: return
        if (loadMoreJob?.isActive == true) return
        loadMoreJob = viewModelScope.launch {
            YouTube.searchContinuation(continuation)
                .onSuccess { next -> searchResult.value = SearchResult(result.items + next.items, next.continuation) }
                .onFailure(::reportException)
        }
    }
}
