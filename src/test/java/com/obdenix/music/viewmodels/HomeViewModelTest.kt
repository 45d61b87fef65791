package com.obdenix.music.viewmodels

import com.obdenix.music.db.entities.SongEntity
import com.obdenix.music.ui.screens.wrapped.WrappedAudioService
import com.obdenix.music.ui.screens.wrapped.WrappedManager
import kotlinx.coroutines.flow.filterNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeViewModelTest : ViewModelTest() {
    private fun homeViewModel() = HomeViewModel(context, database, syncUtils, WrappedManager(database, context), WrappedAudioService(context))

    @Test
    fun loadHomeDataFillsTheFeedsFromTheCatalogueAndQuickPicksFromPlays() {
        // The only song with recorded play time, so quick picks are expected to list just this
        // one.
        io { insert(SongEntity(id = "played", title = "Played Once", totalPlayTime = 60_000)) }
        val viewModel = homeViewModel()
        viewModel.loadHomeData()

        // filterNotNull skips the initial null, and await { true } takes the first loaded page.
        val home = viewModel.homePage.filterNotNull().await { true }
        assertEquals(listOf("Relax", "Energize"), home.chips!!.map { it.title })
        assertEquals(listOf("Quick picks", "Calm and slow", "Albums for you", "Mixes", "Artists you might like"), home.sections.map { it.title })
        // The newest albums first.
        assertEquals("Low Tide EP", viewModel.explorePage.filterNotNull().await { true }.newReleaseAlbums.first().title)
        assertEquals(listOf("played"), viewModel.quickPicks.filterNotNull().await { it.isNotEmpty() }.map { it.id })
    }

    @Test
    fun aChipFiltersTheSectionsAndTappingItAgainClearsIt() {
        val viewModel = homeViewModel()
        viewModel.loadHomeData()
        val relax = viewModel.homePage.filterNotNull().await { true }.chips!!.first { it.title == "Relax" }

        // The first toggle selects Relax and narrows the five sections to its two. The second
        // toggle on the same chip clears the selection and brings all five back.
        viewModel.toggleChip(relax)
        assertEquals(relax, viewModel.selectedChip.value)
        viewModel.homePage.await { it!!.sections.size == 2 }
        assertEquals(listOf("Calm and slow", "Albums for you"), viewModel.homePage.value!!.sections.map { it.title })

        viewModel.toggleChip(relax)
        assertNull(viewModel.selectedChip.value)
        viewModel.homePage.await { it!!.sections.size == 5 }
    }
}
