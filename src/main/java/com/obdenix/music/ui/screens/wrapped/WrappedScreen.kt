/*
 * Shows the year's listening as five vertically paged screens on black. WrappedScreen puts
 * wrappedContentLambda inside a black scaffold whose transparent top bar navigates up.
 * WrappedScreenContent asks the view model to load on entry and collects its wrapped state. From
 * that state it picks a spinner, an empty placeholder or the pager. Each page gets a visible flag,
 * so its animations start only once it is the current page.
 */
package com.obdenix.music.ui.screens.wrapped

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.obdenix.music.LocalNavController
import com.obdenix.music.R
import com.obdenix.music.ui.component.EmptyPlaceholder
import com.obdenix.music.ui.screens.wrapped.pages.WrappedIntro
import com.obdenix.music.ui.screens.wrapped.pages.WrappedTop5ArtistsScreen
import com.obdenix.music.ui.screens.wrapped.pages.WrappedTop5SongsScreen
import com.obdenix.music.ui.screens.wrapped.pages.WrappedTopArtistScreen
import com.obdenix.music.ui.screens.wrapped.pages.WrappedTopSongScreen
import kotlinx.coroutines.launch

// the pages, top to bottom
private const val PAGES = 5

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WrappedScreen() {
    val navController = LocalNavController.current
    Scaffold(
        containerColor = Color.Black,
        topBar = {
            TopAppBar(
                title = emptyContentLambda,
                navigationIcon = { IconButton(onClick = { navController.navigateUp() }, content = backIconLambda) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            )
        },
    ) { padding ->
        Box(Modifier.padding(padding)) { wrappedContentLambda() }
    }
}

// The year's pages over [viewModel]: intro, top song, top five songs, top artist, top five artists.
@Composable
fun WrappedScreenContent(viewModel: WrappedViewModel = hiltViewModel()) {
    val context = LocalContext.current
    // Runs once per entry into composition. load returns at once when the same year is already
    // held, so coming back does not read the data again.
    LaunchedEffect(Unit) { viewModel.load(context) }
    val wrapped by viewModel.wrapped.collectAsState()
    val pagerState = rememberPagerState { PAGES }
    val scope = rememberCoroutineScope()

    Box(Modifier.fillMaxSize().background(Color.Black), contentAlignment = Alignment.Center) {
        // Copied to a local so the null and empty checks below smart-cast, which the delegated
        // property cannot do.
        val year = wrapped
        when {
            year == null -> CircularProgressIndicator(color = Color.White)
            // With no songs the pager never shows, which is what lets pages 1 and 2 call first()
            // on topSongs.
            year.topSongs.isEmpty() -> EmptyPlaceholder(R.drawable.music_note, stringResource(R.string.no_results_found))
            else -> VerticalPager(pagerState, Modifier.fillMaxSize()) { page ->
                val visible = pagerState.currentPage == page
                // visible is true only for the current page, so a page's fade-ins and reveal wait
                // until it is the one shown. The else branch covers page 4, the last of PAGES.
                when (page) {
                    0 -> WrappedIntro(visible) { scope.launch { pagerState.animateScrollToPage(1) } }
                    1 -> WrappedTopSongScreen(year.topSongs.first(), visible)
                    2 -> WrappedTop5SongsScreen(year.topSongs, visible)
                    // Artists may be empty even when songs are not, so this page can receive null
                    // and then shows only its title.
                    3 -> WrappedTopArtistScreen(year.topArtists.firstOrNull(), visible)
                    else -> WrappedTop5ArtistsScreen(year.topArtists, visible)
                }
            }
        }
    }
}
