package com.obdenix.music.widget

import android.content.Context
import com.obdenix.music.db.MusicDatabase
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.filterNotNull

// The player service's handle on the home-screen widgets.
@Singleton
class SereneLinkWidgetManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    val playlistWidgetManager: PlaylistWidgetManager,
) {
    /** Keeps the placed quick-pick widgets drawn from the database for as long as it is collected. */
    suspend fun updateWidgets() {
        playlistWidgetManager.quickPicks.filterNotNull().collect { PlaylistWidgetReceiver.update(context, it) }
    }
}
