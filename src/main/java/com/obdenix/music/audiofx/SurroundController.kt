package com.obdenix.music.audiofx

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.obdenix.music.constants.surround7_1EnabledKey
import com.obdenix.music.constants.surround7_1LevelKey
import com.obdenix.music.constants.surround7_1ModeKey
import com.obdenix.music.constants.surround7_1PresetKey
import com.obdenix.music.constants.surround7_1RotationKey
import com.obdenix.music.di.CicadaAudioEntryPoint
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
import timber.log.Timber

/**
 * Single source of truth for Cicada Surround (7.1).
 *
 * An attached [Surround7_1AudioProcessor] receives the current [enabled], [preset], [rotation],
 * [mode] and [surroundLevel] state. Every change is persisted to DataStore and pushed to the
 * attached processor.
 */
@Singleton
class SurroundController @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * SupervisorJob keeps one failed DataStore write from cancelling the other launched writes.
     * Main runs applySurroundState on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val _enabled = MutableStateFlow(false)
    val enabled: StateFlow<Boolean> = _enabled.asStateFlow()

    private val _preset = MutableStateFlow(SurroundPresets.byId(null))
    val preset: StateFlow<SurroundPreset> = _preset.asStateFlow()

    private val _rotation = MutableStateFlow(0f)
    val rotation: StateFlow<Float> = _rotation.asStateFlow()

    // Defaults to SURROUND_7_1 until restore() overwrites it from DataStore.
    private val _mode = MutableStateFlow(SurroundMode.SURROUND_7_1)
    val mode: StateFlow<SurroundMode> = _mode.asStateFlow()

    private val _surroundLevel = MutableStateFlow(1f)
    val surroundLevel: StateFlow<Float> = _surroundLevel.asStateFlow()

    private var processor: Surround7_1AudioProcessor? = null
    // Trailing-edge persist for continuous controls; setters update the processor immediately,
    // while the DataStore write waits for 350 ms without further changes.
    private var rotationPersistJob: Job? = null
    private var levelPersistJob: Job? = null

    /**
     * Resolved lazily, so the entry point is looked up only when surround is first enabled.
     */
    private val entryPoint by lazy {
        EntryPointAccessors.fromApplication(context, CicadaAudioEntryPoint::class.java)
    }

    /**
     * Attaches the processor and pushes the current state into it.
     */
    fun attach(processor: Surround7_1AudioProcessor) {
        // A later attach replaces the previous processor, which then stops receiving updates.
        this.processor = processor
        applySurroundState()
        Timber.tag(TAG).d("Processor attached: enabled=${_enabled.value}, preset=${_preset.value.name}, rotation=${_rotation.value}")
    }

    /** Reads persisted values from DataStore and pushes them into the (if present) processor. */
    fun restore() {
        // Missing keys fall back to defaults. Nothing is written back, so those defaults stay
        // unpersisted.
        _enabled.value = context.dataStore[surround7_1EnabledKey] ?: false
        _preset.value = SurroundPresets.byId(context.dataStore[surround7_1PresetKey])
        _rotation.value = context.dataStore[surround7_1RotationKey] ?: 0f
        // A stored name that matches no SurroundMode constant falls back to SURROUND_7_1 instead
        // of throwing.
        _mode.value = context.dataStore[surround7_1ModeKey]
            ?.let { runCatching { SurroundMode.valueOf(it) }.getOrNull() }
            ?: SurroundMode.SURROUND_7_1
        _surroundLevel.value = context.dataStore[surround7_1LevelKey] ?: 1f
        applySurroundState()
    }

    fun setEnabled(enabled: Boolean) {
        // The early return keeps a repeated call from disabling spatial audio and effects again
        // and from rewriting the same value.
        if (_enabled.value == enabled) return
        _enabled.value = enabled
        // Turning surround on force-disables spatial audio and sound effects.
        if (enabled) {
            entryPoint.spatialAudioController().forceDisable()
            entryPoint.soundEffectsController().forceDisableEffects()
        }
        // The processor only gets the new enabled state after the DataStore write completes.
        // Rotation and level are pushed to the processor before their write instead.
        scope.launch {
            context.dataStore.edit { it[surround7_1EnabledKey] = enabled }
            applySurroundState()
        }
    }

    fun setPreset(preset: SurroundPreset) {
        if (_preset.value == preset) return
        _preset.value = preset
        scope.launch {
            context.dataStore.edit { it[surround7_1PresetKey] = preset.id }
            applySurroundState()
        }
    }

    /**
     * Sets the rotation in degrees [0, 360). The processor updates on every call; persistence to
     * DataStore is trailing-edge debounced (350 ms).
     */
    fun setRotation(degrees: Float) {
        // Normalize into [0, 360).
        val d = ((degrees % 360f) + 360f) % 360f
        // d is already normalized, so -30 becomes 330 and 725 becomes 5. An equivalent angle is
        // therefore treated as no change.
        if (_rotation.value == d) return
        _rotation.value = d
        // Push to the processor immediately.
        applySurroundState()
        // Debounce the DataStore write: cancel any pending write and reschedule.
        rotationPersistJob?.cancel()
        // Only the last value survives 350 ms without another call. Earlier pending writes are
        // cancelled before they reach DataStore.
        rotationPersistJob = scope.launch {
            delay(350)
            context.dataStore.edit { it[surround7_1RotationKey] = d }
        }
    }

    /** Persists immediately, then applies the state. */
    fun setMode(mode: SurroundMode) {
        if (_mode.value == mode) return
        _mode.value = mode
        scope.launch {
            context.dataStore.edit { it[surround7_1ModeKey] = mode.name }
            applySurroundState()
        }
    }

    /** Debounced persist (350 ms); processor updated immediately. */
    fun setSurroundLevel(level: Float) {
        // Out-of-range input is clamped, so 1.2 becomes 1 and -0.5 becomes 0.
        val l = level.coerceIn(0f, 1f)
        if (_surroundLevel.value == l) return
        _surroundLevel.value = l
        applySurroundState()
        levelPersistJob?.cancel()
        levelPersistJob = scope.launch {
            delay(350)
            context.dataStore.edit { it[surround7_1LevelKey] = l }
        }
    }

    /**
     * Turns surround off, persists that and applies the state.
     */
    fun forceDisable() {
        if (!_enabled.value) return
        _enabled.value = false
        scope.launch {
            context.dataStore.edit { it[surround7_1EnabledKey] = false }
            applySurroundState()
        }
    }

    /**
     * All five values are pushed on every change. Without an attached processor this does nothing,
     * and attach() pushes the state later.
     */
    private fun applySurroundState() {
        processor?.apply {
            enabled = _enabled.value
            preset = _preset.value
            rotationDegrees = _rotation.value
            mode = _mode.value
            surroundLevel = _surroundLevel.value
        }
    }

    companion object {
        private const val TAG = "Surround7_1"
    }
}
