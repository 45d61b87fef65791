// StatsScreen, host of ComposableSingletons$StatsScreenKt: the file keeps another name so the compiler's own singletons class doesn't clash.
package com.obdenix.music.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.obdenix.music.viewmodels.StatsViewModel
import com.obdenix.music.ui.screens.`ComposableSingletons$StatsScreenKt` as Singletons

/**
 * Reinterprets a two-parameter function whose second parameter is Int as a parameterless
 * composable lambda, so the shared singleton lambdas can fill the icon and placeholder slots
 * below. The cast is unchecked, so nothing here verifies the lambda's shape.
 */
@Suppress("UNCHECKED_CAST")
private fun slot(lambda: Function2<*, Int, Unit>) = lambda as @Composable () -> Unit

// The listening stats of a period: plays, songs, artists and minutes, then the songs and artists by time listened.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StatsScreen(navController: NavController, viewModel: StatsViewModel = hiltViewModel()) {
    // stats is nullable and stays null until the view model supplies a value. period and query
    // mirror the view model's flows, and query is also written back through searchQuery.value.
    val stats by viewModel.stats.collectAsState()
    val period by viewModel.period.collectAsState()
    val query by viewModel.searchQuery.collectAsState()
    // searching and menuOpen live only in this composition, so the view model never sees them.
    var searching by remember { mutableStateOf(false) }
    var menuOpen by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    if (searching) {
                        // The text field takes all the width left over after the clear button.
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            BasicTextField(
                                value = query,
                                onValueChange = { viewModel.searchQuery.value = it },
                                modifier = Modifier.weight(1f),
                                textStyle = MaterialTheme.typography.titleLarge.copy(color = MaterialTheme.colorScheme.onSurface),
                                singleLine = true,
                                decorationBox = { field -> if (query.isEmpty()) slot(Singletons.`lambda$202720367`)(); field() },
                            )
                            // Clearing empties the query but leaves the search field open.
                            IconButton(onClick = { viewModel.searchQuery.value = "" }, content = slot(Singletons.`lambda$31896045`))
                        }
                    } else {
                        Text("Stats")
                    }
                },
                navigationIcon = {
                    if (searching) {
                        // Closing the search also clears the query, so no query stays set once the
                        // field is hidden.
                        IconButton(onClick = { searching = false; viewModel.searchQuery.value = "" }, content = slot(Singletons.`lambda$-1235774137`))
                    } else {
                        // Outside search mode this button leaves the screen instead of closing a
                        // field.
                        IconButton(onClick = { navController.navigateUp() }, content = slot(Singletons.`lambda$1209447248`))
                    }
                },
                actions = {
                    if (!searching) IconButton(onClick = { searching = true }, content = slot(Singletons.`lambda$1304232917`))
                    IconButton(onClick = viewModel::nextPeriod, content = slot(Singletons.`lambda$917816766`))
                    IconButton(onClick = { menuOpen = true }, content = slot(Singletons.`lambda$-391607906`))
                    DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                        // Every StatPeriod entry is listed in declaration order. Choosing one
                        // writes the period directly and closes the menu, while the button before
                        // it steps through nextPeriod.
                        com.obdenix.music.viewmodels.StatPeriod.entries.forEach { option ->
                            DropdownMenuItem(text = { Text(option.name) }, onClick = { viewModel.period.value = option; menuOpen = false })
                        }
                    }
                },
            )
        },
    ) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            // Until stats arrives, returning from the builder leaves the list with no items at
            // all.
            val current = stats ?: return@LazyColumn
            item(key = "counts") {
                Column(Modifier.padding(16.dp)) {
                    Text(period.name, style = MaterialTheme.typography.labelLarge)
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        StatCount("Plays", current.counts.plays.toString())
                        StatCount("Songs", current.counts.songs.toString())
                        StatCount("Artists", current.counts.artists.toString())
                        // Dividing by 60_000 turns milliseconds into minutes. With integer values
                        // the remainder is dropped, so 125_000 shows as 2.
                        StatCount("Minutes", (current.counts.timeListened / 60_000).toString())
                    }
                }
            }
            // With neither songs nor artists, only the counts and one placeholder item show, and
            // both section headers are skipped.
            if (current.songs.isEmpty() && current.artists.isEmpty()) {
                item(content = Singletons.`lambda$-1338380489`)
                return@LazyColumn
            }
            item(key = "songs") { Text("Songs", Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium) }
            // The "song:" and "artist:" prefixes keep a song and an artist with equal ids from
            // colliding. Ids must still be unique within each list.
            items(current.songs, key = { "song:" + it.song.id }) { song ->
                ListItem(headlineContent = { Text(song.song.title) }, trailingContent = { Text("${song.timeListened / 60_000} min") })
            }
            item(key = "artists") { Text("Artists", Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium) }
            items(current.artists, key = { "artist:" + it.artist.id }) { artist ->
                ListItem(headlineContent = { Text(artist.artist.name) }, trailingContent = { Text("${artist.timeListened / 60_000} min") })
            }
        }
    }
}

/**
 * Shows one figure above its label, centred on each other, as one cell of the counts row.
 */
@Composable
private fun StatCount(label: String, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, style = MaterialTheme.typography.headlineSmall)
        Text(label, style = MaterialTheme.typography.labelMedium)
    }
}
