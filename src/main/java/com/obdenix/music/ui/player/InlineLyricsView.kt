package com.obdenix.music.ui.player

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdenix.music.LocalDatabase
import com.obdenix.music.di.LyricsHelperEntryPoint
import com.obdenix.music.lyrics.LyricsHelper
import com.obdenix.music.models.MediaMetadata
import dagger.hilt.android.EntryPointAccessors
import kotlinx.coroutines.delay

// "[mm:ss.xx]text" lines of synced lyrics.
private val LrcLine = Regex("""^\[(\d+):(\d+)(?:[.:](\d+))?](.*)$""")

/** Lyrics in the artwork's place; synced lines follow the position and the current one is lit. */
@Composable
fun InlineLyricsView(
    mediaMetadata: MediaMetadata?,
    showLyrics: Boolean,
    positionProvider: () -> Long,
) {
    val context = LocalContext.current
    val database = LocalDatabase.current
    var lines by remember(mediaMetadata?.id) { mutableStateOf<List<Pair<Long, String>>>(emptyList()) }
    LaunchedEffect(mediaMetadata?.id, showLyrics) {
        if (mediaMetadata == null || !showLyrics) return@LaunchedEffect
        val helper = EntryPointAccessors.fromApplication(context.applicationContext, LyricsHelperEntryPoint::class.java).lyricsHelper()
        val text = helper.getLyrics(mediaMetadata, database)?.lyrics?.takeUnless { it == LyricsHelper.LYRICS_NOT_FOUND }
        lines = text.orEmpty().lines().filter { it.isNotBlank() }.map { line ->
            LrcLine.matchEntire(line.trim())?.destructured?.let { (m, s, f, t) ->
                (m.toLong() * 60_000 + s.toLong() * 1000 + f.padEnd(3, '0').take(3).ifEmpty { "0" }.toLong()) to t.trim()
            } ?: (-1L to line.trim())
        }
    }
    var current by remember { mutableIntStateOf(-1) }
    LaunchedEffect(lines) {
        while (lines.isNotEmpty() && lines.first().first >= 0) {
            val position = positionProvider()
            current = lines.indexOfLast { it.first <= position }
            delay(200)
        }
    }
    val listState = rememberLazyListState()
    LaunchedEffect(current) { if (current > 0) listState.animateScrollToItem(current - 1) }
    LazyColumn(Modifier.fillMaxSize().padding(horizontal = 12.dp), state = listState) {
        itemsIndexed(lines) { index, (_, text) ->
            Text(
                text,
                Modifier.padding(vertical = 6.dp),
                color = if (index == current) Color.White else Color.White.copy(alpha = 0.45f),
                fontSize = 20.sp,
                fontWeight = if (index == current) FontWeight.Bold else FontWeight.Medium,
                textAlign = TextAlign.Start,
            )
        }
    }
}
