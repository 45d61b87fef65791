package com.obdenix.music.widget

import android.content.Context
import com.obdenix.music.db.MusicDatabase
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

// Minimal: only the shape SereneLinkWidgetManager takes; the widget work is another issue's.
@Singleton
class PlaylistWidgetManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    private val scope: CoroutineScope,
)
