package com.obdenix.music.ui.tv

import android.content.Context

import androidx.datastore.preferences.core.edit

import com.obdenix.music.constants.CicadaThemeKey
import com.obdenix.music.utils.dataStore

/**
 * Apply the Cicada theme preset.
 * Sets [CicadaThemeKey] to "CICADA".
 */
internal suspend fun Context.applyCicadaTheme() {
    dataStore.edit {
        // Shares CicadaThemeKey with the Sauna preset, so this overwrites any stored "SAUNA".
        it[CicadaThemeKey] = "CICADA"
    }
}
