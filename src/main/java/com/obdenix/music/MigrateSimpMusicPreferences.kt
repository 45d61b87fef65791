/*
 * Edits stored lyrics preferences in place: removes one provider from the comma-separated order,
 * redirects the preferred provider, then marks the migration done and stores currentVersion.
 */
package com.obdenix.music

import androidx.datastore.preferences.core.MutablePreferences
import com.obdenix.music.constants.lastSeenVersionKey
import com.obdenix.music.constants.lyricsProviderOrderKey
import com.obdenix.music.constants.preferredLyricsProviderKey
import com.obdenix.music.constants.simpMusicMigrationDoneKey

internal fun MutablePreferences.migrateSimpMusicPreferences(currentVersion: String) {

    // ── Lyrics provider migration ──────────────────────────────────────────────

    val orderRaw = this[lyricsProviderOrderKey] ?: ""
    // A missing key reads as empty, so nothing is rewritten; otherwise entries are trimmed, and
    // blanks are dropped along with the exact name.
    val newProviderList = if (orderRaw.contains("SimpMusic")) {

        orderRaw

            .split(",")

            .map { it.trim() }

            .filter { it.isNotBlank() && it != "SimpMusic" }

            .toMutableList()

    } else null

    if (newProviderList != null) {

        if (newProviderList.isEmpty()) {

            this[lyricsProviderOrderKey] = ""

        } else {

            this[lyricsProviderOrderKey] = newProviderList.joinToString(",")

        }

    }

    val prefRaw = this[preferredLyricsProviderKey]

    // Only this exact value is replaced; any other value, or no value, is kept.
    if (prefRaw == "SIMPMUSIC") {

        this[preferredLyricsProviderKey] = "LRCLIB"

    }

    this[simpMusicMigrationDoneKey] = true

    this[lastSeenVersionKey] = currentVersion

}
