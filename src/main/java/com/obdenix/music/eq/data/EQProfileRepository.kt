package com.obdenix.music.eq.data

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.obdenix.music.constants.activeEqProfileKey
import com.obdenix.music.constants.eqProfilesKey
import com.obdenix.music.utils.dataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/** The saved parametric EQ profiles and which one is active, kept in the app's DataStore. */
@Singleton
class EQProfileRepository @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val json = Json { ignoreUnknownKeys = true }
    private val serializer = ListSerializer(SavedEQProfile.serializer())

    suspend fun getAllProfiles(): List<SavedEQProfile> = profiles(context.dataStore.data.first())

    private fun profiles(prefs: Preferences): List<SavedEQProfile> =
        prefs[eqProfilesKey]
            ?.let { runCatching { json.decodeFromString(serializer, it) }.getOrNull() }
            .orEmpty()

    suspend fun getProfile(id: String): SavedEQProfile? = getAllProfiles().firstOrNull { it.id == id }

    /** Saving under an existing id replaces that profile in place. */
    suspend fun saveProfile(profile: SavedEQProfile) {
        context.dataStore.edit { prefs ->
            val profiles = profiles(prefs)
            val updated = if (profiles.any { it.id == profile.id }) {
                profiles.map { if (it.id == profile.id) profile else it }
            } else {
                profiles + profile
            }
            prefs[eqProfilesKey] = json.encodeToString(serializer, updated)
        }
    }

    /** Deleting the active profile leaves none active. */
    suspend fun deleteProfile(id: String) {
        context.dataStore.edit {
            it[eqProfilesKey] = json.encodeToString(serializer, profiles(it).filterNot { profile -> profile.id == id })
            if (it[activeEqProfileKey] == id) it.remove(activeEqProfileKey)
        }
    }

    suspend fun getActiveProfile(): SavedEQProfile? =
        context.dataStore.data.first()[activeEqProfileKey]?.let { getProfile(it) }

    /** null leaves no profile active. */
    suspend fun setActiveProfile(id: String?) {
        context.dataStore.edit {
            if (id == null) it.remove(activeEqProfileKey) else it[activeEqProfileKey] = id
        }
    }
}
