package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.pages.ExplorePage
import com.obdenix.innertube.pages.HomePage
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.Song
import com.obdenix.music.ui.screens.wrapped.WrappedAudioService
import com.obdenix.music.ui.screens.wrapped.WrappedManager
import com.obdenix.music.utils.SyncUtils
import com.obdenix.music.utils.reportException
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/** The home feed: the online home page (filtered by the selected chip), new releases and local quick picks. */
@HiltViewModel
class HomeViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val syncUtils: SyncUtils,
    private val wrappedManager: WrappedManager,
    private val wrappedAudioService: WrappedAudioService,
) : ViewModel() {
    // The songs played longest; null until the database answers.
    val quickPicks: StateFlow<List<Song>?> = database.mostPlayedSongs(QUICK_PICKS)
        .stateIn(viewModelScope, SharingStarted.Lazily, null)

    private val _homePage = MutableStateFlow<HomePage?>(null)
    val homePage: StateFlow<HomePage?> = _homePage.asStateFlow()

    private val _explorePage = MutableStateFlow<ExplorePage?>(null)
    val explorePage: StateFlow<ExplorePage?> = _explorePage.asStateFlow()

    // null shows the whole home page.
    private val _selectedChip = MutableStateFlow<HomePage.Chip?>(null)
    val selectedChip: StateFlow<HomePage.Chip?> = _selectedChip.asStateFlow()

    /** Fetches the home page for the selected chip and the new releases; a failed fetch keeps what was shown. */
    fun loadHomeData() {
        val chip = _selectedChip.value
        viewModelScope.launch(Dispatchers.IO) {
            YouTube.home(chip?.endpoint?.params)
                .onSuccess { if (_selectedChip.value == chip) _homePage.value = it }
                .onFailure(::reportException)
            YouTube.explore()
                .onSuccess { _explorePage.value = it }
                .onFailure(::reportException)
        }
    }

    /** Selects [chip], or clears the selection when [chip] is the selected one, and reloads. */
    fun toggleChip(chip: HomePage.Chip) {
        _selectedChip.value = if (_selectedChip.value?.title == chip.title) null else chip
        loadHomeData()
    }

    companion object {
        const val QUICK_PICKS = 20
    }
}
