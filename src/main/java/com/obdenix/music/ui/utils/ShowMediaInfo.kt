/*
 * Shows a song's details page by watching the library's record for the given id and listing
 * whichever of title, artists and album it has, followed by the id itself.
 */
package com.obdenix.music.ui.utils

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.obdenix.music.LocalDatabase
import com.obdenix.music.R

/** The song's details page: title, artists, album and id, as the library holds them. */
@Composable
fun ShowMediaInfo(videoId: String) {
    val database = LocalDatabase.current
    // The flow is remembered per id so recomposition does not start a new query; until the first
    // row arrives, song is null.
    val song by remember(videoId) { database.song(videoId) }.collectAsStateWithLifecycle(initialValue = null)
    Column(Modifier.fillMaxWidth().padding(20.dp)) {
        Text(stringResource(R.string.details), style = MaterialTheme.typography.titleLarge)
        // listOfNotNull drops missing fields, so an unknown id still shows its id line.
        listOfNotNull(
            song?.song?.title,
            song?.artists?.joinToString { it.name },
            song?.song?.albumName,
            videoId,
        ).forEach { Text(it, Modifier.padding(top = 8.dp), style = MaterialTheme.typography.bodyMedium) }
    }
}
