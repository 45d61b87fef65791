/*
 * Maps the island display settings to and from typed entries in the app's shared preferences
 * DataStore. All reads go through fromPreferences, which gives a default for each missing key, so
 * even an empty store yields a complete settings object. settingsFlow emits a fresh object
 * whenever the store changes, get takes only the current one, and update reads, transforms and
 * writes back inside a single DataStore edit. The enabled flag uses a key from the shared
 * constants, so other code reading that key sees the same value.
 */
package com.obdenix.music.island

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.obdenix.music.constants.islandEnabledKey
import com.obdenix.music.utils.dataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Reads/writes island settings directly against the app's shared DataStore
 * using typed keys.
 */
object CicadaIslandPrefs {
    /**
     * Gravity is kept as the enum constant's name string, not its ordinal, so reordering the enum
     * does not change stored values.
     */
    private val GravityKey = stringPreferencesKey("islandGravity")
    private val PosXKey = intPreferencesKey("islandPosX")
    private val PosYKey = intPreferencesKey("islandPosY")
    private val PillWidthKey = intPreferencesKey("islandPillWidth")
    private val PillHeightKey = intPreferencesKey("islandPillHeight")
    private val ExpandedHeightKey = intPreferencesKey("islandExpandedHeight")
    private val ExpandedWidthKey = intPreferencesKey("islandExpandedWidth")
    private val ShowLyricsKey = booleanPreferencesKey("islandShowLyrics")
    private val CornerKey = intPreferencesKey("islandCorner")
    private val BlurKey = intPreferencesKey("islandBlur")
    private val OpacityKey = intPreferencesKey("islandOpacity")
    private val BorderKey = booleanPreferencesKey("islandBorder")
    private val ShowOnLockKey = booleanPreferencesKey("islandShowLock")
    private val ShowNotchAnchorKey = booleanPreferencesKey("islandShowNotchAnchor")
    private val AutoHideMsKey = intPreferencesKey("islandAutoHideMs")
    private val HideWhenPausedMsKey = intPreferencesKey("islandHideWhenPausedMs")

    fun settingsFlow(context: Context): Flow<CicadaIslandSettings> =
        context.applicationContext.dataStore.data.map { fromPreferences(it) }

    /**
     * Each field falls back to its own default when absent. For example, an empty store gives posY
     * 52, pillWidth 150 and autoHideMs 4000.
     */
    private fun fromPreferences(preferences: Preferences): CicadaIslandSettings =
        CicadaIslandSettings(
            enabled = preferences[islandEnabledKey] ?: true,
            gravity = runCatching {
                // valueOf throws for a stored name that no longer matches a constant, and
                // runCatching then falls back to Center instead of failing the whole read.
                IslandGravity.valueOf(preferences[GravityKey] ?: "Center")
            }.getOrDefault(IslandGravity.Center),
            posX = preferences[PosXKey] ?: 0,
            posY = preferences[PosYKey] ?: 52,
            pillWidth = preferences[PillWidthKey] ?: 150,
            pillHeight = preferences[PillHeightKey] ?: 46,
            expandedHeight = preferences[ExpandedHeightKey] ?: 132,
            expandedWidth = preferences[ExpandedWidthKey] ?: 0,
            showLyrics = preferences[ShowLyricsKey] ?: true,
            corner = preferences[CornerKey] ?: 60,
            blur = preferences[BlurKey] ?: 65,
            opacity = preferences[OpacityKey] ?: 88,
            border = preferences[BorderKey] ?: false,
            showOnLock = preferences[ShowOnLockKey] ?: false,
            showNotchAnchor = preferences[ShowNotchAnchorKey] ?: true,
            autoHideMs = preferences[AutoHideMsKey] ?: 4000,
            hideWhenPausedMs = preferences[HideWhenPausedMsKey] ?: 6000,
        )

    /**
     * Suspends until the DataStore emits its first snapshot, then stops collecting, so it returns
     * one value rather than following later changes.
     */
    suspend fun get(context: Context): CicadaIslandSettings =
        settingsFlow(context).first()

    suspend fun update(
        context: Context,
        transform: (CicadaIslandSettings) -> CicadaIslandSettings,
    ) {
        // The settings are read and written back within the same edit call, so a transform always
        // starts from the latest stored values rather than a snapshot taken earlier.
        context.applicationContext.dataStore.edit { preferences ->
            val next = transform(fromPreferences(preferences))
            // Every field is written back, even ones the transform left unchanged. After the first
            // update all keys exist, so later changes to the defaults in fromPreferences no longer
            // affect this store.
            preferences[islandEnabledKey] = next.enabled
            preferences[GravityKey] = next.gravity.name
            preferences[PosXKey] = next.posX
            preferences[PosYKey] = next.posY
            preferences[PillWidthKey] = next.pillWidth
            preferences[PillHeightKey] = next.pillHeight
            preferences[ExpandedHeightKey] = next.expandedHeight
            preferences[ExpandedWidthKey] = next.expandedWidth
            preferences[ShowLyricsKey] = next.showLyrics
            preferences[CornerKey] = next.corner
            preferences[BlurKey] = next.blur
            preferences[OpacityKey] = next.opacity
            preferences[BorderKey] = next.border
            preferences[ShowOnLockKey] = next.showOnLock
            preferences[ShowNotchAnchorKey] = next.showNotchAnchor
            preferences[AutoHideMsKey] = next.autoHideMs
            preferences[HideWhenPausedMsKey] = next.hideWhenPausedMs
        }
    }
}
