// Host of wrappedTopArtistTitle (WrappedTopArtistScreen).
package com.obdenix.music.ui.screens.wrapped.pages

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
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
import com.obdenix.music.db.entities.ArtistPlayTime
import com.obdenix.music.ui.screens.wrapped.MessagePair
import kotlinx.coroutines.delay

// What the top artist's minutes say, first as a tease, then revealed.
private val topArtistMessages = listOf(
    MessagePair(0L..29L, "Someone stood out...", "Not loud, but always there."),
    MessagePair(30L..179L, "One name kept coming up...", "Your go-to, week after week."),
    MessagePair(180L..Long.MAX_VALUE, "One artist owned your year...", "Hours together. Call it devotion."),
)

/**
 * Shows the top artist's picture, name and minutes, with a line that starts as a tease and
 * switches to its reveal.
 */
@Composable
fun WrappedTopArtistScreen(topArtist: ArtistPlayTime?, visible: Boolean) {
    // Nothing here sets it back to false, so once revealed, the page keeps the revealed line for
    // as long as this state lives.
    var revealed by remember { mutableStateOf(false) }
    // Keyed on visible: leaving the page within 1,500 ms cancels the wait, so the tease stays
    // until the page is shown again.
    LaunchedEffect(visible) { if (visible) { delay(1500); revealed = true } }
    Column(
        Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AnimatedVisibility(visible, enter = fadeIn(), content = wrappedTopArtistTitle)
        // A null artist leaves only the title; everything below needs one.
        if (topArtist == null) return@Column
        // Whole minutes pick the band: 45 minutes falls in 30..179, so the tease reads "One name
        // kept coming up...". The bands run from 0 to Long.MAX_VALUE, so a timeListened of −60,000
        // ms or less gives negative minutes, which match no band and make forMinutes throw.
        val message = topArtistMessages.forMinutes(minutes(topArtist.timeListened))
        AsyncImage(topArtist.artist.thumbnailUrl, null, Modifier.size(200.dp).clip(CircleShape))
        Text(topArtist.artist.name, color = Color.White, style = MaterialTheme.typography.headlineMedium, textAlign = TextAlign.Center)
        Text("${minutes(topArtist.timeListened)} minutes", color = Color.White.copy(alpha = 0.7f))
        Text(if (revealed) message.reveal else message.tease, color = Color.White, textAlign = TextAlign.Center)
    }
}
