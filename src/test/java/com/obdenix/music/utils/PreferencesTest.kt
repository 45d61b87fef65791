/*
 * Checks the app's DataStore preferences through the dataStore extension: theme presets written by
 * applySaunaTheme and applyCicadaTheme, the default that get returns for an unset key, and the
 * migration that strips one lyrics provider from stored settings. Each write runs inside
 * pumpingMainLooper, so the reads after it see the finished edit. clearSettings runs after each
 * test and empties the store for the next.
 */
package com.obdenix.music.utils

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.constants.CicadaThemeKey
import com.obdenix.music.constants.assistantEnabledKey
import com.obdenix.music.constants.lastSeenVersionKey
import com.obdenix.music.constants.lyricsProviderOrderKey
import com.obdenix.music.constants.preferredLyricsProviderKey
import com.obdenix.music.constants.simpMusicMigrationDoneKey
import com.obdenix.music.migrateSimpMusicPreferences
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.ui.tv.applyCicadaTheme
import com.obdenix.music.ui.tv.applySaunaTheme
import com.obdenix.music.playback.pumpingMainLooper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    // What the app stored (on the main thread too) goes, so later tests start clean.
    @After
    fun clearStoredSettings() {
        clearSettings(context)
    }

    @Test
    fun themePresetIsStoredAndReadBack() {
        // The store starts empty, so the key reads null before any preset is applied; the second
        // apply then replaces the first value rather than adding a new one.
        assertNull(context.dataStore[CicadaThemeKey])
        pumpingMainLooper { context.applySaunaTheme() }
        assertEquals("SAUNA", context.dataStore[CicadaThemeKey])
        pumpingMainLooper { context.applyCicadaTheme() }
        assertEquals("CICADA", context.dataStore[CicadaThemeKey])
    }

    @Test
    fun defaultIsReturnedUntilAValueIsStored() {
        assertEquals(false, context.dataStore.get(assistantEnabledKey, false))
        // get returns the given default (false) only while the key is absent; once true is stored,
        // the same call with the same default returns true.
        pumpingMainLooper { context.dataStore.edit { it[assistantEnabledKey] = true } }
        assertEquals(true, context.dataStore.get(assistantEnabledKey, false))
    }

    @Test
    fun simpMusicMigrationRewritesLyricsProviders() {
        pumpingMainLooper {
            context.dataStore.edit {
                // The order string has a space after a comma and an empty entry. It is expected
                // back as "LRCLIB,KuGou", so the migration must trim names, drop blanks and remove
                // SimpMusic under either spelling.
                it[lyricsProviderOrderKey] = "LRCLIB, SimpMusic,,KuGou"
                it[preferredLyricsProviderKey] = "SIMPMUSIC"
            }
            // The migration runs on the MutablePreferences of a second edit, after the first edit
            // has stored the old values. The preferred provider SIMPMUSIC is expected to fall back
            // to LRCLIB. The migration also marks itself done and stores the version string it was
            // given.
            context.dataStore.edit { it.migrateSimpMusicPreferences("13.5.0") }
        }
        assertEquals("LRCLIB,KuGou", context.dataStore[lyricsProviderOrderKey])
        assertEquals("LRCLIB", context.dataStore[preferredLyricsProviderKey])
        assertEquals(true, context.dataStore[simpMusicMigrationDoneKey])
        assertEquals("13.5.0", context.dataStore[lastSeenVersionKey])
    }
}
