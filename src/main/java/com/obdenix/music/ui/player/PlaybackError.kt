package com.obdenix.music.ui.player

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.media3.common.PlaybackException

/** What went wrong with the current song, and a retry button. */
@Composable
fun PlaybackError(
    error: PlaybackException,
    retry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(
            text = error.cause?.message ?: error.errorCodeName,
            style = MaterialTheme.typography.bodyMedium,
            color = Color.White,
            textAlign = TextAlign.Center,
        )
        OutlinedButton(onClick = retry, modifier = Modifier.padding(top = 8.dp), content = ComposableSingletonsPlaybackError.lambda63998758)
    }
}
