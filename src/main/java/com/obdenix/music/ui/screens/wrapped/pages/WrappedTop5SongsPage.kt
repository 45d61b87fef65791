// Host of ComposableSingletons$WrappedTop5SongsScreenKt: the file keeps another name so the compiler's own singletons class doesn't clash.
package com.obdenix.music.ui.screens.wrapped.pages

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.obdenix.music.db.entities.SongPlayTime
import com.obdenix.music.ui.screens.wrapped.pages.`ComposableSingletons$WrappedTop5SongsScreenKt` as Singletons

/**
 * Uses the same layout as the artists page, with each row showing a song's title and its whole
 * minutes.
 */
@Composable
fun WrappedTop5SongsScreen(topSongs: List<SongPlayTime>, visible: Boolean) {
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AnimatedVisibility(visible, enter = fadeIn(), content = Singletons.`lambda$1122550915`)
        // Rank is index + 1, so the first song is 1; an empty list shows only the title.
        topSongs.forEachIndexed { index, song ->
            WrappedRankRow(index + 1, song.song.title, "${minutes(song.timeListened)} min")
        }
    }
}

// A numbered line of a top-five page.
@Composable
internal fun WrappedRankRow(rank: Int, title: String, detail: String) {
    // Shared by both top-five pages. The rank takes a fixed 40 dp, and the title gets weight 1f,
    // so it fills whatever width the rank and detail leave. The detail sits at the end at its own
    // width.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text("$rank", Modifier.width(40.dp), color = Color.White, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold)
        // No line limit is set, so a long title wraps within its weighted width.
        Text(title, Modifier.weight(1f), color = Color.White, style = MaterialTheme.typography.titleMedium)
        Text(detail, color = Color.White.copy(alpha = 0.7f))
    }
}
