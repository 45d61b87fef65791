/*
 * Declares the DataStore preference keys, grouped by feature. Each key pairs a stored name with a
 * value type. The name string, not the Kotlin val, is what lands in the preferences file, so
 * changing a string leaves values already saved under the old name behind, while renaming the val
 * does not. Readers supply their own defaults: MainActivity reads pureBlack, dockMode and
 * disableScreenshot with false and the InnerTube cookie with an empty string.
 */
package com.obdenix.music.constants

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

// Appearance
val CicadaThemeKey = stringPreferencesKey("cicadaTheme") // "CICADA" or "SAUNA"
val darkModeKey = stringPreferencesKey("darkMode") // DarkMode name
/**
 * MainActivity passes this value to ObdenixTheme as pureBlack.
 */
val pureBlackKey = booleanPreferencesKey("pureBlack")
/**
 * MainActivity seeds its dock-mode state from this key and syncs changes back to it; the same
 * state switches on ObdenixTheme's glassMode.
 */
val dockModeKey = booleanPreferencesKey("dockMode") // the Liquid Glass theme with its dock
val newExtendedPlayerKey = booleanPreferencesKey("newExtendedPlayer")
val visualBackgroundEnabledKey = booleanPreferencesKey("visualBackgroundEnabled")
val customVisualVideoKey = stringPreferencesKey("customVisualVideo") // absolute path, "" for none
val GlassDistortionKey = floatPreferencesKey("glassDistortion") // dp
val GlassDistortionHeightKey = floatPreferencesKey("glassDistortionHeight") // dp
val GlassFrostKey = floatPreferencesKey("glassFrost")
val GlassVibrancyKey = booleanPreferencesKey("glassVibrancy")
val GlassSurfaceTintKey = floatPreferencesKey("glassSurfaceTint") // 0..1

// Account, search and app state
val InnerTubeCookieKey = stringPreferencesKey("innerTubeCookie")
val PauseSearchHistoryKey = booleanPreferencesKey("pauseSearchHistory")
val PauseListenHistoryKey = booleanPreferencesKey("pauseListenHistory")
/**
 * MainActivity adds FLAG_SECURE to its window while this is true and clears the flag when it is
 * false.
 */
val DisableScreenshotKey = booleanPreferencesKey("disableScreenshot")
/**
 * Holds a version name. It is absent on a first run, when MainActivity starts at the onboarding
 * route and writes it at once; App also rewrites it on start whenever it differs from the running
 * VERSION_NAME, once the migration is done.
 */
val lastSeenVersionKey = stringPreferencesKey("lastSeenVersion")
/**
 * While this isn't true, App runs migrateSimpMusicPreferences on each start instead of the version
 * check.
 */
val simpMusicMigrationDoneKey = booleanPreferencesKey("simpMusicMigrationDone")
val sleepTimerDefaultKey = floatPreferencesKey("sleepTimerDefault") // minutes
val islandEnabledKey = booleanPreferencesKey("islandEnabled")
val assistantEnabledKey = booleanPreferencesKey("assistantEnabled")

// Library
val PlaylistSortTypeKey = stringPreferencesKey("playlistSortType") // PlaylistSortType name
/**
 * Pairs with PlaylistSortTypeKey; the sort order and its direction are stored under separate keys.
 */
val PlaylistSortDescendingKey = booleanPreferencesKey("playlistSortDescending")
val GridItemSizeKey = stringPreferencesKey("gridItemSize") // GridItemSize name
val androidAutoSectionsKey = stringPreferencesKey("androidAutoSections") // NAME:shown pairs, comma-separated, in order

// Lyrics
val showLyricsKey = booleanPreferencesKey("showLyrics")
val lyricsProviderOrderKey = stringPreferencesKey("lyricsProviderOrder") // comma-separated names
val preferredLyricsProviderKey = stringPreferencesKey("preferredLyricsProvider")

// Playback
val AudioQualityKey = stringPreferencesKey("audioQuality") // "AUTO", "HIGH"
val audioNormalizationKey = booleanPreferencesKey("audioNormalization")
val audioOffload = booleanPreferencesKey("audioOffload")
val audioTrackPlaybackParamsKey = booleanPreferencesKey("audioTrackPlaybackParams")
val audiophileModeKey = booleanPreferencesKey("audiophileMode")
val skipSilenceKey = booleanPreferencesKey("skipSilence")
val skipSilenceInstantKey = booleanPreferencesKey("skipSilenceInstant")
val crossfadeEnabledKey = booleanPreferencesKey("crossfadeEnabled")
val crossfadeDurationKey = floatPreferencesKey("crossfadeDuration") // seconds
val crossfadeGaplessKey = booleanPreferencesKey("crossfadeGapless")

// Integrations
val enableDiscordRPCKey = booleanPreferencesKey("enableDiscordRPC")
val discordActivityTypeKey = stringPreferencesKey("discordActivityType")
val discordActivityNameKey = stringPreferencesKey("discordActivityName")
val enableLastFMScrobblingKey = booleanPreferencesKey("enableLastFMScrobbling")
val lastFMUseNowPlaying = booleanPreferencesKey("lastFMUseNowPlaying")
val scrobbleDelayPercentKey = floatPreferencesKey("scrobbleDelayPercent") // 0..1 of the song
val scrobbleMinSongDurationKey = intPreferencesKey("scrobbleMinSongDuration") // seconds
val scrobbleDelaySecondsKey = intPreferencesKey("scrobbleDelaySeconds")
val lastFMSessionKey = stringPreferencesKey("lastfmSession") // from auth.getMobileSession; absent when signed out
val lastFMUsernameKey = stringPreferencesKey("lastfmUsername")
val discordTokenKey = stringPreferencesKey("discordToken")
val listenTogetherUsernameKey = stringPreferencesKey("listenTogetherUsername")

// Cicada Immersive
val cicadaImmersiveEnabledKey = booleanPreferencesKey("cicadaImmersiveEnabled")
val cicadaImmersiveProfileKey = stringPreferencesKey("cicadaImmersiveProfile") // preset id
val cicadaImmersiveIntensityKey = floatPreferencesKey("cicadaImmersiveIntensity")
val cicadaImmersiveBoostKey = floatPreferencesKey("cicadaImmersiveBoost")
val cicadaImmersiveAdvancedKey = stringPreferencesKey("cicadaImmersiveAdvanced") // JSON
val cicadaImmersiveCustomProfilesKey = stringPreferencesKey("cicadaImmersiveCustomProfiles") // JSON
val cicadaImmersiveCustomBandsKey = stringPreferencesKey("cicadaImmersiveCustomBands") // JSON
val cicadaImmersiveMaxQualityKey = booleanPreferencesKey("cicadaImmersiveMaxQuality")

// Parametric EQ
val eqProfilesKey = stringPreferencesKey("eqProfiles") // JSON list of SavedEQProfile
val activeEqProfileKey = stringPreferencesKey("activeEqProfile") // profile id

// Headphone enhancement
val headphoneEnhancementEnabledKey = booleanPreferencesKey("headphoneEnhancementEnabled")
val headphoneEnhancementProfileKey = stringPreferencesKey("headphoneEnhancementProfile") // HeadphoneProfile name
val headphoneEnhancementIntensityKey = floatPreferencesKey("headphoneEnhancementIntensity") // 0..1

// 8D and reverb
val eightDEnabledKey = booleanPreferencesKey("eightDEnabled")
val eightDSpeedKey = stringPreferencesKey("eightDSpeed") // EightDSpeed name
val reverbEnabledKey = booleanPreferencesKey("reverbEnabled")
val reverbPresetKey = stringPreferencesKey("reverbPreset") // ReverbPreset name
val reverbRoomSizeKey = floatPreferencesKey("reverbRoomSize")
val reverbDampingKey = floatPreferencesKey("reverbDamping")
val reverbWetKey = floatPreferencesKey("reverbWet")
val reverbBassCutKey = floatPreferencesKey("reverbBassCut") // Hz
val reverbSavedPresetsKey = stringPreferencesKey("reverbSavedPresets") // JSON

// Spatial audio and 7.1 surround
val spatialAudioEnabledKey = booleanPreferencesKey("spatialAudioEnabled")
val spatialAudioIntensityKey = floatPreferencesKey("spatialAudioIntensity")
val spatialAudioDepthKey = floatPreferencesKey("spatialAudioDepth")
val surround7_1EnabledKey = booleanPreferencesKey("surround7_1Enabled")
val surround7_1PresetKey = stringPreferencesKey("surround7_1Preset") // preset id
val surround7_1ModeKey = stringPreferencesKey("surround7_1Mode") // SurroundMode name
val surround7_1RotationKey = floatPreferencesKey("surround7_1Rotation")
val surround7_1LevelKey = floatPreferencesKey("surround7_1Level")
