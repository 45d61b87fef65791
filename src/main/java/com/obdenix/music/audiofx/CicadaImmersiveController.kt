/*
 * Keeps the Cicada Immersive effect's settings (on/off, selected preset, custom EQ bands and
 * preamp, intensity, boost, advanced stages and saved custom profiles) in state flows. It writes
 * each change to the preferences DataStore from coroutines on a main-thread scope, and pushes the
 * settings to two places: the attached audio processor's engine parameters, and the equalizer
 * through the EQ profile repository. restore() loads stored values and re-applies the preset, and
 * attach() supplies the processor; until then engine updates are skipped. Enabling records the EQ
 * profile that was active so that disabling can hand it back.
 */
package com.obdenix.music.audiofx

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.obdenix.music.constants.cicadaImmersiveAdvancedKey
import com.obdenix.music.constants.cicadaImmersiveBoostKey
import com.obdenix.music.constants.cicadaImmersiveCustomBandsKey
import com.obdenix.music.constants.cicadaImmersiveCustomProfilesKey
import com.obdenix.music.constants.cicadaImmersiveEnabledKey
import com.obdenix.music.constants.cicadaImmersiveIntensityKey
import com.obdenix.music.constants.cicadaImmersiveProfileKey
import com.obdenix.music.di.CicadaAudioEntryPoint
import com.obdenix.music.eq.EqualizerService
import com.obdenix.music.eq.data.EQProfileRepository
import com.obdenix.music.eq.data.ParametricEQBand
import com.obdenix.music.utils.dataStore
import com.obdenix.music.utils.get
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Holds and persists the Cicada Immersive effect state and pushes it to the
 * audio processor and the equalizer.
 */
@Singleton
class CicadaImmersiveController
    @Inject
    constructor(
        @ApplicationContext private val context: Context,
        private val equalizerService: EqualizerService,
        private val eqProfileRepository: EQProfileRepository,
    ) {
        // SupervisorJob keeps a failing launched write or apply from cancelling the scope or its
        // sibling coroutines, and Dispatchers.Main runs all launched work on the main thread.
        private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
        // ignoreUnknownKeys lets stored JSON with extra fields still decode into the current
        // settings classes.
        private val json = Json { ignoreUnknownKeys = true }

        // Although lazy, it is resolved while the controller is constructed, because the
        // spatialAudio property initializer below reads it.
        private val entryPoint: CicadaAudioEntryPoint by lazy {
            EntryPointAccessors.fromApplication(context, CicadaAudioEntryPoint::class.java)
        }

        // Stays null until attach(); while it is null, applyEngineState returns at once and
        // changes only reach the equalizer.
        private var processor: CicadaImmersiveAudioProcessor? = null
        // The EQ profile id that was active just before enabling; it is read and then cleared when
        // the effect is disabled.
        private var previousActiveProfileId: String? = null
        // Pending debounced write from updateCustomBands; each new call cancels it before
        // scheduling another.
        private var customPersistJob: Job? = null

        private val _enabled = MutableStateFlow(false)
        val enabled: StateFlow<Boolean> = _enabled.asStateFlow()

        // Starts on the first preset in CicadaImmersivePresets.all, so that list must not be empty
        // or first() throws.
        private val _presetId = MutableStateFlow(CicadaImmersivePresets.all.first().id)
        val presetId: StateFlow<String> = _presetId.asStateFlow()

        private val _customBands =
            MutableStateFlow(
                CicadaImmersivePresets.CUSTOM_FREQUENCIES.map {
                    // One flat band (gain 0, q 1) per custom frequency until restore() loads
                    // stored bands.
                    ParametricEQBand(frequency = it, gain = 0.0, q = 1.0)
                },
            )
        val customBands: StateFlow<List<ParametricEQBand>> = _customBands.asStateFlow()

        private val _customPreamp = MutableStateFlow(0.0)
        val customPreamp: StateFlow<Double> = _customPreamp.asStateFlow()

        private val _intensity = MutableStateFlow(DEFAULT_INTENSITY)
        val intensity: StateFlow<Float> = _intensity.asStateFlow()

        private val _boost = MutableStateFlow(DEFAULT_BOOST)
        val boost: StateFlow<Float> = _boost.asStateFlow()

        private val _advanced = MutableStateFlow(CicadaAdvancedSettings())
        val advanced: StateFlow<CicadaAdvancedSettings> = _advanced.asStateFlow()

        private val _customProfiles = MutableStateFlow<List<CicadaCustomProfile>>(emptyList())
        val customProfiles: StateFlow<List<CicadaCustomProfile>> = _customProfiles.asStateFlow()

        /** Spatial audio state, mirrored from the spatial audio controller. */
        val spatialAudio: StateFlow<Boolean> = entryPoint.spatialAudioController().enabled

        // The id "cicada_custom" builds a preset from the live custom bands and preamp, so edits
        // show up without a lookup; any other id goes through byId.
        fun currentPreset(): CicadaImmersivePreset =
            if (_presetId.value == "cicada_custom") {
                CicadaImmersivePresets.customPreset(_customBands.value, _customPreamp.value)
            } else {
                CicadaImmersivePresets.byId(_presetId.value)
            }

        fun restore() {
            // A missing key means enabled, even though the flow starts as false.
            _enabled.value = context.dataStore[cicadaImmersiveEnabledKey] ?: true
            // Only ids starting with "tunex" or equal to "cicada_custom" are accepted; for
            // example, a stored "flat" falls back to the first preset.
            _presetId.value = context.dataStore[cicadaImmersiveProfileKey]
                ?.takeIf { it.startsWith("tunex") || it == "cicada_custom" }
                ?: CicadaImmersivePresets.all.first().id
            _intensity.value = context.dataStore[cicadaImmersiveIntensityKey] ?: DEFAULT_INTENSITY
            _boost.value = context.dataStore[cicadaImmersiveBoostKey] ?: DEFAULT_BOOST

            // Each JSON value is decoded on its own; a decode failure is logged and leaves that
            // flow at its current value.
            context.dataStore[cicadaImmersiveAdvancedKey]?.let { raw ->
                runCatching { _advanced.value = json.decodeFromString<CicadaAdvancedSettings>(raw) }
                    .onFailure { Timber.tag(TAG).w(it, "Failed to restore advanced settings") }
            }
            context.dataStore[cicadaImmersiveCustomProfilesKey]?.let { raw ->
                runCatching { _customProfiles.value = json.decodeFromString<List<CicadaCustomProfile>>(raw) }
                    .onFailure { Timber.tag(TAG).w(it, "Failed to restore custom profiles") }
            }
            context.dataStore[cicadaImmersiveCustomBandsKey]?.let { raw ->
                runCatching {
                    val stored = json.decodeFromString<CicadaImmersiveCustomBands>(raw)
                    // An empty stored band list is ignored, so the custom preset keeps its default
                    // bands, and the preamp is taken only together with the bands.
                    if (stored.bands.isNotEmpty()) {
                        _customBands.value = stored.bands
                        _customPreamp.value = stored.preamp
                    }
                }.onFailure { Timber.tag(TAG).w(it, "Failed to restore custom EQ bands") }
            }
            // Re-apply the stored preset when the effect is enabled.
            scope.launch {
                // applyCurrentPreset suspends, so this runs in the scope after restore() returns;
                // when the effect is disabled nothing is written to the EQ repository here.
                if (_enabled.value) applyCurrentPreset()
            }
        }

        // Replaces any earlier processor and immediately pushes the current flow values to it.
        fun attach(processor: CicadaImmersiveAudioProcessor) {
            this.processor = processor
            applyEngineState()
        }

        // The flow changes at once, but the DataStore write, the EQ hand-over and the engine
        // refresh all run later in the launched coroutine, in that order.
        fun setEnabled(enabled: Boolean) {
            if (_enabled.value == enabled) return
            _enabled.value = enabled
            scope.launch {
                context.dataStore.edit { it[cicadaImmersiveEnabledKey] = enabled }
                if (enabled) {
                    // Remember the active profile so it can be restored when
                    // Immersive is turned off again.
                    previousActiveProfileId = eqProfileRepository.getActiveProfile()?.id
                    applyCurrentPreset()
                } else {
                    // Only hand the EQ back if one of our presets is still
                    // active, or no profile is active at all.
                    if (eqProfileRepository.getActiveProfile()?.id
                        ?.let { it.startsWith("tunex") || it == "cicada_custom" } != false
                    ) {
                        // Reached when the active id is one of ours or no profile is active, since
                        // the let chain then gives true or null and neither equals false; a
                        // profile the user picked meanwhile gives false and is left alone.
                        val previous = previousActiveProfileId
                        if (previous != null &&
                            !previous.startsWith("tunex") &&
                            previous != "cicada_custom"
                        ) {
                            // A profile from outside Immersive is restored as active.
                            eqProfileRepository.setActiveProfile(previous)
                        } else {
                            // When there is nothing outside Immersive to return to, the active
                            // profile is cleared and the equalizer is switched off.
                            eqProfileRepository.setActiveProfile(null)
                            equalizerService.disable()
                        }
                    }
                    // Cleared on every disable so the next enable records a fresh value.
                    previousActiveProfileId = null
                }
                // With the effect disabled this sets engine.enabled to false and boostGain to 1f.
                applyEngineState()
            }
        }

        // The engine is refreshed at once; the equalizer gets the preset only after the id is
        // stored, and only while enabled.
        fun selectPreset(presetId: String) {
            if (_presetId.value == presetId) return
            _presetId.value = presetId
            applyEngineState()
            scope.launch {
                context.dataStore.edit { it[cicadaImmersiveProfileKey] = presetId }
                if (_enabled.value) applyCurrentPreset()
            }
        }

        /** Updates the custom preset's bands and preamp; persisting is debounced. */
        fun updateCustomBands(
            bands: List<ParametricEQBand>,
            preamp: Double,
        ) {
            _customBands.value = bands
            _customPreamp.value = preamp
            // Applied straight to the equalizer while the custom preset is selected; unlike
            // applyCurrentPreset, this neither saves the profile nor marks it active.
            if (_presetId.value == "cicada_custom") {
                equalizerService.applyProfile(currentPreset().toSavedProfile())
            }
            // Debounce: a slider drag that sends many updates within 300 ms writes to DataStore
            // only once, with the last bands and preamp.
            customPersistJob?.cancel()
            customPersistJob =
                scope.launch {
                    // The write goes ahead only after 300 ms pass without another call.
                    delay(300)
                    context.dataStore.edit {
                        it[cicadaImmersiveCustomBandsKey] =
                            json.encodeToString(
                                CicadaImmersiveCustomBands.serializer(),
                                CicadaImmersiveCustomBands(bands, preamp),
                            )
                    }
                }
        }

        fun setBoost(value: Float) {
            // For example, 2.0 is stored as 1.60; a value equal to the current one after clamping
            // returns without refreshing or persisting.
            val clamped = value.coerceIn(BOOST_MIN, BOOST_MAX)
            if (_boost.value == clamped) return
            _boost.value = clamped
            applyEngineState()
            scope.launch {
                context.dataStore.edit { it[cicadaImmersiveBoostKey] = clamped }
            }
        }

        fun setIntensity(value: Float) {
            // Intensity is kept in 0 to 1, so -0.2 becomes 0; it scales both the preset parameters
            // and the advanced amounts.
            val clamped = value.coerceIn(0f, 1f)
            if (_intensity.value == clamped) return
            _intensity.value = clamped
            applyEngineState()
            scope.launch {
                context.dataStore.edit { it[cicadaImmersiveIntensityKey] = clamped }
            }
        }

        // The transform receives the current settings; if its result equals them, nothing is
        // refreshed or written.
        fun updateAdvanced(transform: (CicadaAdvancedSettings) -> CicadaAdvancedSettings) {
            val updated = transform(_advanced.value)
            if (updated == _advanced.value) return
            _advanced.value = updated
            applyEngineState()
            scope.launch {
                context.dataStore.edit {
                    it[cicadaImmersiveAdvancedKey] = json.encodeToString(CicadaAdvancedSettings.serializer(), updated)
                }
            }
        }

        // Goes through updateAdvanced, so the engine refresh and the persisted value follow the
        // reset as well.
        fun resetAdvanced() = updateAdvanced { CicadaAdvancedSettings() }

        fun saveCustomProfile(name: String) {
            val trimmed = name.trim()
            // Blank or whitespace-only names are ignored.
            if (trimmed.isEmpty()) return
            val profile =
                CicadaCustomProfile(
                    id = "custom_${System.currentTimeMillis()}",
                    name = trimmed,
                    presetId = _presetId.value,
                    advanced = _advanced.value,
                )
            // A profile with the same trimmed name is replaced and the new one goes to the end, so
            // saving "Night" twice leaves one "Night" entry with a newer id.
            val updated =
                _customProfiles.value.filterNot { it.name == trimmed } + profile
            _customProfiles.value = updated
            scope.launch {
                context.dataStore.edit {
                    it[cicadaImmersiveCustomProfilesKey] =
                        json.encodeToString(ListSerializer(CicadaCustomProfile.serializer()), updated)
                }
            }
        }

        // Unlike the other setters this has no equality check, and it stores the preset id and the
        // advanced settings in a single edit.
        fun selectCustomProfile(profile: CicadaCustomProfile) {
            _presetId.value = profile.presetId
            _advanced.value = profile.advanced
            applyEngineState()
            scope.launch {
                context.dataStore.edit {
                    it[cicadaImmersiveProfileKey] = profile.presetId
                    it[cicadaImmersiveAdvancedKey] =
                        json.encodeToString(CicadaAdvancedSettings.serializer(), profile.advanced)
                }
                if (_enabled.value) applyCurrentPreset()
            }
        }

        fun deleteCustomProfile(id: String) {
            // An unknown id leaves the list unchanged, but the list is still written back.
            val updated = _customProfiles.value.filterNot { it.id == id }
            _customProfiles.value = updated
            scope.launch {
                context.dataStore.edit {
                    it[cicadaImmersiveCustomProfilesKey] =
                        json.encodeToString(ListSerializer(CicadaCustomProfile.serializer()), updated)
                }
            }
        }

        fun isEnabled(): Boolean = _enabled.value

        /** Toggles spatial audio through the spatial audio controller. */
        fun setSpatialAudio(enabled: Boolean) {
            entryPoint.spatialAudioController().setEnabled(enabled)
        }

        /** Force-disables spatial audio. */
        fun forceDisableSpatial() {
            entryPoint.spatialAudioController().forceDisable()
        }

        // Steps in order: save the profile, mark it active, apply it to the equalizer, then
        // refresh the engine.
        private suspend fun applyCurrentPreset() {
            val profile = currentPreset().toSavedProfile()
            eqProfileRepository.saveProfile(profile)
            // Persist the preset as the active profile.
            eqProfileRepository.setActiveProfile(profile.id)
            equalizerService.applyProfile(profile)
            applyEngineState()
        }

        private fun applyEngineState() {
            val engine = processor ?: return
            engine.enabled = _enabled.value
            engine.intensity = _intensity.value
            // Preset parameters are derived at the current intensity and used for any stage whose
            // advanced override is off.
            val scaledEngine = currentPreset().toEngineParams(_intensity.value)
            val intensityScale = _intensity.value
            // An enabled advanced stage overrides the preset's value with its
            // own amount, scaled by the intensity.
            val advanced = _advanced.value
            // Example at intensity 0.75: bass enabled with amount 0.8 gives 0.6, while a disabled
            // stage takes the preset's value from toEngineParams(0.75).
            engine.params =
                CicadaEngineParams(
                    bass = if (advanced.bassEnabled) advanced.bassAmount * intensityScale else scaledEngine.bass,
                    clarity = if (advanced.clarityEnabled) advanced.clarityAmount * intensityScale else scaledEngine.clarity,
                    richness = if (advanced.richnessEnabled) advanced.richnessAmount * intensityScale else scaledEngine.richness,
                    dynamics = if (advanced.dynamicsEnabled) advanced.dynamicsAmount * intensityScale else scaledEngine.dynamics,
                    transient = if (advanced.transientEnabled) advanced.transientAmount * intensityScale else scaledEngine.transient,
                    stereo = if (advanced.stereoEnabled) advanced.stereoAmount * intensityScale else scaledEngine.stereo,
                    loudness = if (advanced.loudnessEnabled) advanced.loudnessAmount * intensityScale else scaledEngine.loudness,
                )
            // Boost only applies while Immersive is enabled.
            engine.boostGain = if (_enabled.value) _boost.value else 1f
        }

        companion object {
            private const val TAG = "CicadaImmersive"
            /**
             * Used when no intensity is stored, and as the flow's initial value.
             */
            const val DEFAULT_INTENSITY = 0.75f

            /** Makeup-gain boost range (×). */
            const val BOOST_MIN = 0.80f
            /**
             * setBoost clamps every incoming value to this range.
             */
            const val BOOST_MAX = 1.60f

            /** Default boost. */
            const val DEFAULT_BOOST = 1.25f
        }
    }
