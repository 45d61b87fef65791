/*
 * Stores a fixed version string as the last seen version, overwriting any earlier value.
 */
package com.obdenix.music

import androidx.datastore.preferences.core.MutablePreferences
import com.obdenix.music.constants.lastSeenVersionKey

internal fun MutablePreferences.setLastSeenVersion() {

    this[lastSeenVersionKey] = "13.5.0"

}
