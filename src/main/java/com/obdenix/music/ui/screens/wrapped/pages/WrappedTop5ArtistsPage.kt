// Host of ComposableSingletons$WrappedTop5ArtistsScreenKt: the file keeps another name so the compiler's own singletons class doesn't clash.
package com.obdenix.music.ui.screens.wrapped.pages

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obdenix.music.db.entities.ArtistPlayTime
import com.obdenix.music.ui.screens.wrapped.pages.`ComposableSingletons$WrappedTop5ArtistsScreenKt` as Singletons

/**
 * Lists the top artists as ranked rows under a fading title, centered in the page.
 */
@Composable
fun WrappedTop5ArtistsScreen(topArtists: List<ArtistPlayTime>, visible: Boolean) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The title fades in only while visible is true.
        AnimatedVisibility(visible, enter = fadeIn(), content = Singletons.`lambda$-548604925`)
        // Adds one row per artist in list order, ranked from 1. Minutes truncate, so 119,999 ms
        // shows "1 min". An empty list leaves only the title, and nothing here caps the count.
        topArtists.forEachIndexed { index, artist ->
            WrappedRankRow(index + 1, artist.artist.name, "${minutes(artist.timeListened)} min")
        }
    }
}
