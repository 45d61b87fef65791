package com.obdenix.music.audiofx

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.obdenix.music.constants.eightDEnabledKey
import com.obdenix.music.constants.eightDSpeedKey
import com.obdenix.music.constants.reverbBassCutKey
import com.obdenix.music.constants.reverbDampingKey
import com.obdenix.music.constants.reverbEnabledKey
import com.obdenix.music.constants.reverbPresetKey
import com.obdenix.music.constants.reverbRoomSizeKey
import com.obdenix.music.constants.reverbSavedPresetsKey
import com.obdenix.music.constants.reverbWetKey
import com.obdenix.music.di.CicadaAudioEntryPoint
import com.obdenix.music.utils.dataStore
import com.obdenix.music.utils.get
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * Singleton holding the 8D / Reverb audio processor states + actions, so the UI can read and
 * write state without holding the processors itself.
 *
 * The processor instances are handed in via [attach]; the current state is then re-applied to them.
 *
 * Settings persist via DataStore.
 */
@Singleton
class SoundEffectsController @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * SupervisorJob keeps one failed DataStore write from cancelling the scope, so later launches
     * still run. Main means the processor calls inside launched blocks also run on the main
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * The entry point is resolved only the first time an effect is enabled. This needs the Hilt
     * application component to exist by then.
     */
    private val entryPoint: CicadaAudioEntryPoint by lazy {
        EntryPointAccessors.fromApplication(context, CicadaAudioEntryPoint::class.java)
    }

    // Set by [attach]. Until then the public flows below are pure UI state — actions update
    // them, and [attach] re-applies them to the processors.
    private var eightDProcessor: EightDAudioProcessor? = null
    private var reverbProcessor: ReverbAudioProcessor? = null

    // --- Public observable state ---------------------------------------------------------

    private val _eightDEnabled = MutableStateFlow(false)
    val eightDEnabled: StateFlow<Boolean> = _eightDEnabled.asStateFlow()

    private val _eightDSpeed = MutableStateFlow(EightDSpeed.NORMAL)
    val eightDSpeed: StateFlow<EightDSpeed> = _eightDSpeed.asStateFlow()

    private val _reverbEnabled = MutableStateFlow(false)
    val reverbEnabled: StateFlow<Boolean> = _reverbEnabled.asStateFlow()

    private val _reverbPreset = MutableStateFlow(ReverbPreset.SMALL_ROOM)
    val reverbPreset: StateFlow<ReverbPreset> = _reverbPreset.asStateFlow()

    private val _reverbRoomSize = MutableStateFlow(1.0f)
    val reverbRoomSize: StateFlow<Float> = _reverbRoomSize.asStateFlow()

    private val _reverbDamping = MutableStateFlow(0.5f)
    val reverbDamping: StateFlow<Float> = _reverbDamping.asStateFlow()

    private val _reverbWet = MutableStateFlow(0.3f)
    val reverbWet: StateFlow<Float> = _reverbWet.asStateFlow()

    private val _reverbBassCut = MutableStateFlow(170f)
    val reverbBassCut: StateFlow<Float> = _reverbBassCut.asStateFlow()

    private val _savedReverbPresets = MutableStateFlow<List<SavedReverbPreset>>(emptyList())
    val savedReverbPresets: StateFlow<List<SavedReverbPreset>> = _savedReverbPresets.asStateFlow()

    /** Name of the saved preset currently overriding REVERB, or null when using a built-in. */
    private val _activeSavedPresetName = MutableStateFlow<String?>(null)
    val activeSavedPresetName: StateFlow<String?> = _activeSavedPresetName.asStateFlow()

    /**
     * ignoreUnknownKeys lets stored entries with extra fields still decode instead of dropping the
     * whole list.
     */
    private val json = Json { ignoreUnknownKeys = true }

    // --- Lifecycle -----------------------------------------------------------------------

    /**
     * Stores the given processor instances and re-applies the current in-memory state to them
     * so they mirror what the UI shows.
     */
    fun attach(eightD: EightDAudioProcessor, reverb: ReverbAudioProcessor) {
        // This can be called again with new instances. Whatever the flows hold at that moment,
        // restored or defaults, is pushed to the new processors.
        eightDProcessor = eightD
        reverbProcessor = reverb
        applyEightDState()
        applyReverbState()
        Timber.tag(TAG).d("Processors attached: 8D=${_eightDEnabled.value}, reverb=${_reverbEnabled.value} (${_reverbPreset.value})")
    }

    /** Read persisted state from DataStore. */
    fun restore() {
        // Missing keys fall back to the same defaults the flows start with.
        _eightDEnabled.value = context.dataStore[eightDEnabledKey] ?: false
        _eightDSpeed.value = EightDSpeed.fromName(context.dataStore[eightDSpeedKey])

        _reverbEnabled.value = context.dataStore[reverbEnabledKey] ?: false
        _reverbPreset.value = ReverbPreset.fromName(context.dataStore[reverbPresetKey])
        _reverbRoomSize.value = context.dataStore[reverbRoomSizeKey] ?: 1.0f
        _reverbDamping.value = context.dataStore[reverbDampingKey] ?: 0.5f
        _reverbWet.value = context.dataStore[reverbWetKey] ?: 0.3f
        _reverbBassCut.value = context.dataStore[reverbBassCutKey] ?: 170f

        // A missing key, or JSON that fails to decode, leaves the saved list empty instead of
        // throwing.
        val savedJson = context.dataStore[reverbSavedPresetsKey]
        _savedReverbPresets.value = savedJson?.let {
            runCatching { json.decodeFromString(ListSerializer(SavedReverbPreset.serializer()), it) }.getOrNull()
        } ?: emptyList()

        // If the processors are already attached, the restored state reaches them now. Otherwise
        // attach pushes it later.
        applyEightDState()
        applyReverbState()
    }

    // --- 8D controls --------------------------------------------------------------------

    fun setEightDEnabled(enabled: Boolean) {
        // An unchanged value returns early, with no processor call and no DataStore write.
        if (_eightDEnabled.value == enabled) return
        _eightDEnabled.value = enabled
        // 8D, Reverb and surround are mutually exclusive: disable other effects when enabling this one
        if (enabled) {
            _reverbEnabled.value = false
            reverbProcessor?.enabled = false
            entryPoint.surroundController().forceDisable()
        }
        applyEightDState()
        scope.launch {
            // Both keys are written in one edit, so the stored values never show 8D and reverb
            // both enabled.
            context.dataStore.edit {
                it[eightDEnabledKey] = enabled
                if (enabled) it[reverbEnabledKey] = false
            }
        }
    }

    fun setEightDSpeed(speed: EightDSpeed) {
        if (_eightDSpeed.value == speed) return
        _eightDSpeed.value = speed
        applyEightDState()
        scope.launch {
            context.dataStore.edit { it[eightDSpeedKey] = speed.name }
        }
    }

    // --- Reverb controls ----------------------------------------------------------------

    fun setReverbEnabled(enabled: Boolean) {
        if (_reverbEnabled.value == enabled) return
        _reverbEnabled.value = enabled
        // 8D + Reverb (and surround) are mutually exclusive: disable other effects when enabling this one
        if (enabled) {
            _eightDEnabled.value = false
            eightDProcessor?.enabled = false
            entryPoint.surroundController().forceDisable()
        }
        applyReverbState()
        scope.launch {
            // Both keys are written in one edit for the same reason as in setEightDEnabled.
            context.dataStore.edit {
                it[reverbEnabledKey] = enabled
                if (enabled) it[eightDEnabledKey] = false
            }
        }
    }

    /**
     * Forcibly disable all audio effects (8D and Reverb) and persist that state.
     */
    fun forceDisableEffects() {
        // When both effects are already off, this returns without touching the processors or
        // DataStore. Surround is not changed here.
        if (!_eightDEnabled.value && !_reverbEnabled.value) return
        _eightDEnabled.value = false
        _reverbEnabled.value = false
        eightDProcessor?.enabled = false
        reverbProcessor?.enabled = false
        applyEightDState()
        applyReverbState()
        scope.launch {
            context.dataStore.edit {
                it[eightDEnabledKey] = false
                it[reverbEnabledKey] = false
            }
        }
    }

    fun setReverbPreset(preset: ReverbPreset) {
        if (_reverbPreset.value == preset) return
        _reverbPreset.value = preset
        // Selecting a built-in clears any saved-preset override.
        _activeSavedPresetName.value = null
        // Pushes the preset, and for CUSTOM the current custom values after it.
        applyReverbState()
        scope.launch { context.dataStore.edit { it[reverbPresetKey] = preset.name } }
    }

    fun setReverbCustom(
        roomSize: Float,
        damping: Float,
        wet: Float,
        bassCutHz: Float,
    ) {
        // There is no equality check, so every call writes to the processor and to DataStore. The
        // selected preset is left unchanged.
        _reverbRoomSize.value = roomSize
        _reverbDamping.value = damping
        _reverbWet.value = wet
        _reverbBassCut.value = bassCutHz
        _activeSavedPresetName.value = null
        reverbProcessor?.applyCustom(roomSize, damping, wet, bassCutHz)
        scope.launch {
            context.dataStore.edit {
                it[reverbRoomSizeKey] = roomSize
                it[reverbDampingKey] = damping
                it[reverbWetKey] = wet
                it[reverbBassCutKey] = bassCutHz
            }
        }
    }

    /**
     * Persist the given parameters under the trimmed [name], overwriting any existing preset with
     * the same name. Blank names are ignored.
     */
    fun saveReverbPreset(
        name: String,
        roomSize: Float,
        damping: Float,
        wet: Float,
        bassCutHz: Float,
    ) {
        // Names are compared after trimming, so " Hall " and "Hall" replace each other. The
        // comparison is case-sensitive.
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return
        val newEntry = SavedReverbPreset(trimmed, roomSize, damping, wet, bassCutHz)
        // Removing any entry with the same name before appending keeps names unique. An
        // overwritten preset moves to the end of the list.
        val updated = (_savedReverbPresets.value.filterNot { it.name == trimmed } + newEntry)
        _savedReverbPresets.value = updated
        scope.launch { persistSavedReverbPresets(updated) }
    }

    fun deleteReverbPreset(name: String) {
        // Matching here uses the name exactly as given, with no trimming.
        val updated = _savedReverbPresets.value.filterNot { it.name == name }
        _savedReverbPresets.value = updated
        // The SMALL_ROOM fallback changes memory and the processor, and is stored under the
        // preset key.
        if (_activeSavedPresetName.value == name) {
            _activeSavedPresetName.value = null
            // Fall back to SMALL_ROOM so audio doesn't keep using a deleted preset's params.
            _reverbPreset.value = ReverbPreset.SMALL_ROOM
            reverbProcessor?.applyPreset(ReverbPreset.SMALL_ROOM)
            scope.launch { context.dataStore.edit { it[reverbPresetKey] = ReverbPreset.SMALL_ROOM.name } }
        }
        scope.launch { persistSavedReverbPresets(updated) }
    }

    /**
     * Apply a saved preset's parameters as CUSTOM and remember its name until a built-in preset
     * is chosen via [setReverbPreset].
     */
    fun applySavedReverbPreset(saved: SavedReverbPreset) {
        // There is no early return, so re-applying the same saved preset pushes its values again.
        _reverbPreset.value = ReverbPreset.CUSTOM
        _activeSavedPresetName.value = saved.name
        _reverbRoomSize.value = saved.roomSize
        _reverbDamping.value = saved.damping
        _reverbWet.value = saved.wet
        _reverbBassCut.value = saved.bassCutHz
        // CUSTOM is selected before the custom values are pushed, so the values arrive last.
        reverbProcessor?.applyPreset(ReverbPreset.CUSTOM)
        reverbProcessor?.applyCustom(saved.roomSize, saved.damping, saved.wet, saved.bassCutHz)
        scope.launch {
            context.dataStore.edit {
                it[reverbPresetKey] = ReverbPreset.CUSTOM.name
                it[reverbRoomSizeKey] = saved.roomSize
                it[reverbDampingKey] = saved.damping
                it[reverbWetKey] = saved.wet
                it[reverbBassCutKey] = saved.bassCutHz
            }
        }
    }

    /**
     * The whole list is rewritten on every save or delete. When launches overlap, the last
     * completed edit decides what is stored.
     */
    private suspend fun persistSavedReverbPresets(presets: List<SavedReverbPreset>) {
        context.dataStore.edit {
            it[reverbSavedPresetsKey] = json.encodeToString(ListSerializer(SavedReverbPreset.serializer()), presets)
        }
    }

    // --- Apply helpers ------------------------------------------------------------------

    private fun applyEightDState() {
        eightDProcessor?.apply {
            enabled = _eightDEnabled.value
            rotationSpeedHz = _eightDSpeed.value.hz
        }
    }

    private fun applyReverbState() {
        reverbProcessor?.apply {
            enabled = _reverbEnabled.value
            // Re-apply the preset even when reverb is disabled, so re-enabling picks it up.
            applyPreset(_reverbPreset.value)
            if (_reverbPreset.value == ReverbPreset.CUSTOM) {
                applyCustom(
                    roomSize = _reverbRoomSize.value,
                    damping = _reverbDamping.value,
                    wet = _reverbWet.value,
                    bassCutHz = _reverbBassCut.value,
                )
            }
        }
    }

    companion object {
        private const val TAG = "SoundEffects"
    }
}
