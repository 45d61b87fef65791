/*
 * Maps the text in query to the suggestion state under the search box. Each new query drops the
 * previous one's work. A non-blank query asks YouTube once, then pairs that answer with every
 * history list the database emits. viewState starts empty and, from its first collector on, keeps
 * running in viewModelScope.
 */
package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.YTItem
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.SearchHistory
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** What typing [OnlineSearchSuggestionViewModel.query] offers: past searches, completions and matching items. */
data class SearchSuggestionViewState(
    val history: List<SearchHistory> = emptyList(),
    // completions not already in history
    val suggestions: List<String> = emptyList(),
    val items: List<YTItem> = emptyList(),
)

/**
 * Needed because flatMapLatest is experimental.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class OnlineSearchSuggestionViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
) : ViewModel() {
    // Setting the value it already holds emits nothing, so viewState does not fetch again.
    val query = MutableStateFlow("")

    // A blank query shows the whole history; otherwise the history starting with it and the
    // catalogue's answer, which a newer query cancels.
    val viewState: StateFlow<SearchSuggestionViewState> =
        query.flatMapLatest { query ->
            if (query.isBlank()) {
                database.searchHistory().map { SearchSuggestionViewState(history = it) }
            } else {
                // A failed fetch becomes null, which leaves suggestions and items empty while the
                // history still shows. A history change reuses the fetched answer without asking
                // again: with completions abba and abc and a history entry abba, suggestions is
                // just abc.
                flow { emit(YouTube.searchSuggestions(query).getOrNull()) }.flatMapLatest { result ->
                    database.searchHistory(query).map { history ->
                        SearchSuggestionViewState(
                            history = history,
                            suggestions = result?.queries.orEmpty().filter { s -> history.none { it.query == s } },
                            items = result?.recommendedItems.orEmpty(),
                        )
                    }
                }
            }
        }.stateIn(viewModelScope, SharingStarted.Lazily, SearchSuggestionViewState())
}
