package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.BrowseEndpoint
import com.obdenix.innertube.pages.ArtistItemsPage
import com.obdenix.music.utils.reportException
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The view model of an artist section's whole list; the section comes from the route. */
@HiltViewModel
class ArtistItemsViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val browseId: String = savedStateHandle.get<String>("browseId")!!
    private val params: String? = savedStateHandle.get<String>("params")

    // The pages loaded so far, as one: their items in order and the last one's continuation.
    val itemsPage = MutableStateFlow<ArtistItemsPage?>(null)

    init {
        viewModelScope.launch(Dispatchers.IO) {
            YouTube.artistItems(BrowseEndpoint(browseId, params))
                .onSuccess { itemsPage.value = it }
                .onFailure(::reportException)
        }
    }

    /** Appends the next page, if there is one. */
    fun loadMore() {
        val continuation = itemsPage.value?.continuation ?: return
        viewModelScope.launch(Dispatchers.IO) {
            YouTube.artistItemsContinuation(continuation)
                .onSuccess { next ->
                    val page = itemsPage.value
                    // A page an earlier call already appended is not appended again.
                    if (page?.continuation == continuation) itemsPage.value = page.copy(items = page.items + next.items, continuation = next.continuation)
                }.onFailure(::reportException)
        }
    }
}
