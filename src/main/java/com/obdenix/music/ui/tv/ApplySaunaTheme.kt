package com.obdenix.music.ui.tv

import android.content.Context

import androidx.datastore.preferences.core.edit

import com.obdenix.music.constants.CicadaThemeKey
import com.obdenix.music.utils.dataStore

/**
 * Apply the Sauna theme preset.
 * Sets [CicadaThemeKey] to "SAUNA".
 */
internal suspend fun Context.applySaunaTheme() {
    dataStore.edit {
        // Shares CicadaThemeKey with the Cicada preset, so whichever preset was applied last wins.
        it[CicadaThemeKey] = "SAUNA"
    }
}
