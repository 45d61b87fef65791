/*
 * Holds the glass-effect settings as Compose state and loads them from the app DataStore once per
 * process. ensureLoaded reads the stored preferences on an IO coroutine and falls back to the
 * GlassSettings default for each missing key. set updates the state at once and schedules a
 * delayed write. The customized flag lets a change made before loading finishes win over the
 * stored values.
 */
package com.obdenix.music.ui.liquid

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.datastore.preferences.core.edit
import com.obdenix.music.constants.GlassDistortionHeightKey
import com.obdenix.music.constants.GlassDistortionKey
import com.obdenix.music.constants.GlassFrostKey
import com.obdenix.music.constants.GlassSurfaceTintKey
import com.obdenix.music.constants.GlassVibrancyKey
import com.obdenix.music.utils.dataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object GlassPrefs {
    /**
     * This is observable state for composables, and it can only be replaced through set or the
     * initial load.
     */
    var config by mutableStateOf(GlassSettings())
        private set

    var customized by mutableStateOf(false)
        private set

    @Volatile
    private var loaded = false

    private val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var saveJob: Job? = null

    fun ensureLoaded(context: Context) {
        if (loaded) return
        // The flag is set before the launch, so repeated calls do nothing, and a read that fails
        // is not retried later.
        loaded = true
        ioScope.launch {
            // If the read throws, loading stops here and config keeps whatever it already held.
            val p = runCatching { context.dataStore.data.first() }.getOrNull() ?: return@launch
            val d = GlassSettings()
            // This is skipped once set has run, so a slow load cannot overwrite the user's newer
            // choice.
            if (!customized) config = GlassSettings(
                distortionDp = p[GlassDistortionKey] ?: d.distortionDp,
                distortionHeightDp = p[GlassDistortionHeightKey] ?: d.distortionHeightDp,
                frost = p[GlassFrostKey] ?: d.frost,
                vibrancy = p[GlassVibrancyKey] ?: d.vibrancy,
                surfaceTint = p[GlassSurfaceTintKey] ?: d.surfaceTint,
            )
        }
    }

    fun set(context: Context, next: GlassSettings) {
        config = next
        customized = true
        // Cancelling the pending job means that three calls within 150 ms write only the third
        // value.
        saveJob?.cancel()
        // Debounce writes so rapid changes only persist the latest value
        saveJob = ioScope.launch {
            delay(150)
            context.dataStore.edit {
                it[GlassDistortionKey] = next.distortionDp
                it[GlassDistortionHeightKey] = next.distortionHeightDp
                it[GlassFrostKey] = next.frost
                it[GlassVibrancyKey] = next.vibrancy
                it[GlassSurfaceTintKey] = next.surfaceTint
            }
        }
    }
}
