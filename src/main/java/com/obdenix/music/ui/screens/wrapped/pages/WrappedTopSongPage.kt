// Host of wrappedTopSongTitle (WrappedTopSongScreen).
package com.obdenix.music.ui.screens.wrapped.pages

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import com.obdenix.music.db.entities.SongPlayTime
import com.obdenix.music.ui.screens.wrapped.MessagePair
import kotlinx.coroutines.delay

// What the top song's minutes say, first as a tease, then revealed.
private val topSongMessages = listOf(
    MessagePair(0L..9L, "A quiet favourite...", "A few minutes, but it was always this one."),
    MessagePair(10L..59L, "You kept coming back...", "Again and again, it stayed on repeat."),
    MessagePair(60L..Long.MAX_VALUE, "Something took over your year...", "Hours of it. This was your song."),
)

/**
 * Converts milliseconds to whole minutes by integer division, truncating, so 179,999 ms gives 2.
 */
internal fun minutes(timeListened: Long) = timeListened / 60_000

/**
 * Returns the first band whose range holds the value and throws NoSuchElementException when none
 * does. Each message list must therefore cover every count it can be given, and where bands
 * overlap, list order decides.
 */
internal fun List<MessagePair>.forMinutes(minutes: Long) = first { minutes in it.range }

/**
 * Uses the same layout as the top artist page, with a rounded-square cover instead of a circle.
 */
@Composable
fun WrappedTopSongScreen(topSong: SongPlayTime?, visible: Boolean) {
    // Never reset to false here, so the reveal, once shown, stays for as long as this state lives.
    var revealed by remember { mutableStateOf(false) }
    // the reveal follows the tease once the page shows
    LaunchedEffect(visible) { if (visible) { delay(1500); revealed = true } }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AnimatedVisibility(visible, enter = fadeIn(), content = wrappedTopSongTitle)
        // The screen only composes this page with a first song, but a null topSong still shows
        // just the title.
        if (topSong == null) return@Column
        // Up to 9 minutes picks the quiet-favourite band, 10 through 59 the repeat band, and 60 or
        // more the last one. So 75 minutes shows "Something took over your year..." and then its
        // reveal.
        val message = topSongMessages.forMinutes(minutes(topSong.timeListened))
        AsyncImage(topSong.song.thumbnailUrl, null, Modifier.size(200.dp).clip(RoundedCornerShape(12.dp)))
        Text(topSong.song.title, color = Color.White, style = MaterialTheme.typography.headlineMedium, textAlign = TextAlign.Center)
        Text("${minutes(topSong.timeListened)} minutes", color = Color.White.copy(alpha = 0.7f))
        Text(if (revealed) message.reveal else message.tease, color = Color.White, textAlign = TextAlign.Center)
    }
}
