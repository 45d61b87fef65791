/*
 * Reads one snapshot of the preferences and counts the user as logged in only when the stored
 * InnerTube cookie string contains a SAPISID entry.
 */
package com.obdenix.music

import com.obdenix.innertube.utils.parseCookieString
import com.obdenix.music.constants.InnerTubeCookieKey
import com.obdenix.music.utils.dataStore

import kotlinx.coroutines.flow.first

internal suspend fun refreshLoginState(
    context: android.content.Context,
    isLoggedIn: androidx.compose.runtime.MutableState<Boolean>,
) {
    val preferences = context.dataStore.data.first()
    // A missing cookie is parsed as an empty string, which gives false.
    isLoggedIn.value = parseCookieString(preferences[InnerTubeCookieKey] ?: "").containsKey("SAPISID")
}
