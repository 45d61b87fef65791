package com.obdenix.music

import androidx.datastore.preferences.core.edit
import com.obdenix.music.constants.lastSeenVersionKey
import com.obdenix.music.constants.simpMusicMigrationDoneKey
import com.obdenix.music.island.startIslandIfEnabled
import com.obdenix.music.ui.theme.CicadaHaptics
import com.obdenix.music.utils.dataStore
import com.obdenix.music.voxa.VoxaController
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@HiltAndroidApp
class App : Hilt_App() {
    @Inject lateinit var applicationScope: CoroutineScope

    override fun onCreate() {
        super.onCreate()
        // The haptics' sounds load now, so the first tap isn't silent.
        CicadaHaptics.preWarm(this)
        // Voxa keeps its wake-word service running while it is switched on.
        VoxaController.initialize(this)
        // The island shows on start while it is switched on and may draw over other apps.
        startIslandIfEnabled(this)
        applicationScope.launch {
            dataStore.edit { prefs ->
                if (prefs[simpMusicMigrationDoneKey] != true) prefs.migrateSimpMusicPreferences(BuildConfig.VERSION_NAME)
                else if (prefs[lastSeenVersionKey] != BuildConfig.VERSION_NAME) prefs.setLastSeenVersion()
            }
        }
    }
}
