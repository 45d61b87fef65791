package com.obdenix.music.lyrics

import android.content.Context
import com.obdenix.innertube.YouTube
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.LyricsEntity
import com.obdenix.music.models.MediaMetadata
import com.obdenix.music.utils.NetworkConnectivityObserver
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class LyricsHelper @Inject constructor(
    @ApplicationContext private val context: Context,
    private val networkConnectivity: NetworkConnectivityObserver,
) {
    /**
     * The song's lyrics: the stored copy, else fetched (online only) and stored, so each song is fetched once.
     * A song without lyrics is stored as [LYRICS_NOT_FOUND]; null when offline or the fetch failed.
     */
    suspend fun getLyrics(mediaMetadata: MediaMetadata, database: MusicDatabase): LyricsEntity? = withContext(Dispatchers.IO) {
        database.lyrics(mediaMetadata.id).first()?.let { return@withContext it }
        if (!networkConnectivity.isCurrentlyConnected()) return@withContext null
        val lyrics = YouTube.lyrics(mediaMetadata.id).getOrElse { return@withContext null }
        LyricsEntity(id = mediaMetadata.id, lyrics = lyrics ?: LYRICS_NOT_FOUND, provider = PROVIDER)
            .also { database.insert(it) }
    }

    companion object {
        const val LYRICS_NOT_FOUND = "LYRICS_NOT_FOUND"
        const val PROVIDER = "YouTube Music"
    }
}
