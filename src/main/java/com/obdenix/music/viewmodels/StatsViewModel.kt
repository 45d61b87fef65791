package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.ArtistPlayTime
import com.obdenix.music.db.entities.ListenCounts
import com.obdenix.music.db.entities.SongPlayTime
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

// How far back the stats look; null days: all time.
enum class StatPeriod(val days: Long?) { WEEK(7), MONTH(30), YEAR(365), ALL(null) }

@HiltViewModel
class StatsViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
) : ViewModel() {
    // A period's listens counted, and its songs and artists by time listened.
    data class Stats(val counts: ListenCounts, val songs: List<SongPlayTime>, val artists: List<ArtistPlayTime>)

    val period = MutableStateFlow(StatPeriod.WEEK)
    val searchQuery = MutableStateFlow("")

    @OptIn(ExperimentalCoroutinesApi::class)
    private val listens = period.flatMapLatest { period ->
        val to = LocalDateTime.now().plusDays(1)
        val from = period.days?.let { LocalDateTime.now().minusDays(it) } ?: LocalDateTime.of(1970, 1, 1, 0, 0)
        // the lists are read again whenever the events change the counts
        database.listenCounts(from, to).map { counts ->
            Stats(counts, database.mostPlayedSongs(from, to, TOP), database.mostPlayedArtists(from, to, TOP))
        }
    }.flowOn(Dispatchers.IO)

    val stats: StateFlow<Stats?> = combine(listens, searchQuery) { stats, query ->
        stats.copy(
            songs = stats.songs.filter { it.song.title.contains(query, ignoreCase = true) },
            artists = stats.artists.filter { it.artist.name.contains(query, ignoreCase = true) },
        )
    }.stateIn(viewModelScope, SharingStarted.Lazily, null)

    // Moves to the next period, after all time back to a week.
    fun nextPeriod() {
        period.value = StatPeriod.entries[(period.value.ordinal + 1) % StatPeriod.entries.size]
    }

    companion object {
        // songs and artists listed
        const val TOP = 50
    }
}
