package com.obdenix.music.ui.screens.wrapped

import android.content.Context
import com.obdenix.music.db.DatabaseDao
import com.obdenix.music.db.entities.ArtistPlayTime
import com.obdenix.music.db.entities.SongPlayTime
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// The year's listening as the wrapped pages show it.
class WrappedManager(
    private val databaseDao: DatabaseDao,
    private val context: Context,
) {
    data class Wrapped(
        val year: Int,
        val topSongs: List<SongPlayTime>,
        val topArtists: List<ArtistPlayTime>,
    )

    // The songs and artists listened to longest in [year] (January 1 until the next), most first.
    suspend fun generate(year: Int = LocalDateTime.now().year): Wrapped = withContext(Dispatchers.IO) {
        val from = LocalDateTime.of(year, 1, 1, 0, 0)
        val to = from.plusYears(1)
        Wrapped(year, databaseDao.mostPlayedSongs(from, to, TOP), databaseDao.mostPlayedArtists(from, to, TOP))
    }

    companion object {
        // the pages show the top five
        const val TOP = 5
    }
}
