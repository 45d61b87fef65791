/*
 * Builds the widget's content from five database flows and keeps the latest result in quickPicks.
 * quickPicks collects eagerly in the injected scope from the moment the singleton is created. A
 * change in any source yields a new snapshot built from the latest value of all five. Each of the
 * three song lists is capped at SONGS.
 */
package com.obdenix.music.widget

import android.content.Context
import com.obdenix.music.db.MusicDatabase
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

// What the quick-pick widget shows, kept current from the database for as long as the app runs.
@Singleton
class PlaylistWidgetManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val scope: CoroutineScope,
) {
    data class SongSnapshot(val id: String, val thumbnailUrl: String?)

    data class SpeedDialSnapshot(val id: String, val title: String, val thumbnailUrl: String?, val type: String)

    data class PlaylistSnapshot(val id: String, val name: String, val thumbnailUrl: String?)

    /**
     * This is a data class, so quickPicks skips a rebuilt snapshot that equals the one it already
     * holds.
     */
    data class QuickPickSnapshot(
        val speedDials: List<SpeedDialSnapshot>,
        val playlists: List<PlaylistSnapshot>,
        // most played, recently played, liked
        val firstSongs: List<SongSnapshot>,
        val secondSongs: List<SongSnapshot>,
        val thirdSongs: List<SongSnapshot>,
    )

    // null until the database first answers
    val quickPicks: StateFlow<QuickPickSnapshot?> = observeQuickPickChanges().stateIn(scope, SharingStarted.Eagerly, null)

    /**
     * Emits nothing until every source has emitted once. Each call starts its own database
     * queries, while quickPicks shares a single one.
     */
    fun observeQuickPickChanges(): Flow<QuickPickSnapshot> = combine(
        database.speedDialItems().map { items -> items.map { SpeedDialSnapshot(it.id, it.title, it.thumbnailUrl, it.type) } },
        database.playlistEntities().map { playlists -> playlists.map { PlaylistSnapshot(it.id, it.name, it.thumbnailUrl) } },
        ObserveQuickPickChangesMap3Flow(database.mostPlayedSongs(SONGS)),
        ObserveQuickPickChangesMap4Flow(database.recentSongs(SONGS)),
        ObserveQuickPickChangesMap5Flow(database.likedSongs(SONGS)),
    ) { speedDials, playlists, first, second, third -> quickPickSnapshot(speedDials, playlists, first, second, third) }

    /**
     * Four, the number of song slots PlaylistWidgetReceiver fills; any song past the fourth would
     * not be shown.
     */
    companion object {
        // songs per row
        const val SONGS = 4
    }
}
