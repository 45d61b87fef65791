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
import com.obdenix.music.ui.tv.applyCicadaTheme
import com.obdenix.music.ui.tv.applySaunaTheme
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun themePresetIsStoredAndReadBack() {
        assertNull(context.dataStore[CicadaThemeKey])
        runBlocking { context.applySaunaTheme() }
        assertEquals("SAUNA", context.dataStore[CicadaThemeKey])
        runBlocking { context.applyCicadaTheme() }
        assertEquals("CICADA", context.dataStore[CicadaThemeKey])
    }

    @Test
    fun defaultIsReturnedUntilAValueIsStored() {
        assertEquals(false, context.dataStore.get(assistantEnabledKey, false))
        runBlocking { context.dataStore.edit { it[assistantEnabledKey] = true } }
        assertEquals(true, context.dataStore.get(assistantEnabledKey, false))
    }

    @Test
    fun simpMusicMigrationRewritesLyricsProviders() {
        runBlocking {
            context.dataStore.edit {
                it[lyricsProviderOrderKey] = "LRCLIB, SimpMusic,,KuGou"
                it[preferredLyricsProviderKey] = "SIMPMUSIC"
            }
            context.dataStore.edit { it.migrateSimpMusicPreferences("13.5.0") }
        }
        assertEquals("LRCLIB,KuGou", context.dataStore[lyricsProviderOrderKey])
        assertEquals("LRCLIB", context.dataStore[preferredLyricsProviderKey])
        assertEquals(true, context.dataStore[simpMusicMigrationDoneKey])
        assertEquals("13.5.0", context.dataStore[lastSeenVersionKey])
    }
}
