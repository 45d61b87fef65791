package com.obdenix.music.audiofx

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.obdenix.music.constants.spatialAudioDepthKey
import com.obdenix.music.constants.spatialAudioEnabledKey
import com.obdenix.music.constants.spatialAudioIntensityKey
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
import timber.log.Timber

/**
 * Controller for spatial audio processing.
 *
 * Manages the [SpatialAudioProcessor] instance and provides
 * a unified API for enabling/disabling spatial audio and
 * adjusting the effect intensity and depth.
 *
 * **Exclusive feature**: enabling spatial audio force-disables
 * surround sound (via the surround controller's forceDisable).
 */
@Singleton
class SpatialAudioController @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    companion object {
        private const val TAG = "SpatialAudio"
        const val DEFAULT_INTENSITY = 0.5f
        const val DEFAULT_DEPTH = 0.25f
    }

    /** The attached spatial audio processor. */
    private var processor: SpatialAudioProcessor? = null

    /**
     * SupervisorJob keeps one failed preference write from cancelling the scope and later writes.
     * Main means the processor setters run on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val _enabled = MutableStateFlow(false)
    val enabled: StateFlow<Boolean> = _enabled.asStateFlow()

    private val _intensity = MutableStateFlow(DEFAULT_INTENSITY)
    val intensity: StateFlow<Float> = _intensity.asStateFlow()

    private val _depth = MutableStateFlow(DEFAULT_DEPTH)
    val depth: StateFlow<Float> = _depth.asStateFlow()

    /**
     * Resolved on first use, which is the first time spatial audio is enabled.
     */
    private val entryPoint by lazy {
        EntryPointAccessors.fromApplication(context, CicadaAudioEntryPoint::class.java)
    }

    /**
     * Attach a spatial audio processor instance.
     */
    fun attach(processor: SpatialAudioProcessor) {
        // Pushes current flow values, which are the defaults when restore() has not run yet.
        this.processor = processor
        applySpatialState()
        Timber.tag(TAG).d("Processor attached: enabled=${_enabled.value}, intensity=${_intensity.value}, depth=${_depth.value}")
    }

    /**
     * Restore persisted state.
     */
    fun restore() {
        _enabled.value = context.dataStore[spatialAudioEnabledKey] ?: false

        _intensity.value = context.dataStore[com.obdenix.music.constants.spatialAudioIntensityKey] ?: DEFAULT_INTENSITY

        _depth.value = context.dataStore[com.obdenix.music.constants.spatialAudioDepthKey] ?: DEFAULT_DEPTH

        // Applied immediately, without waiting on the scope.
        applySpatialState()
    }

    /**
     * Enable or disable spatial audio.
     */
    fun setEnabled(enabled: Boolean) {
        // Re-enabling while already on returns here, so surround is not force-disabled again and
        // nothing is rewritten.
        if (_enabled.value == enabled) return
        _enabled.value = enabled

        if (enabled) {
            // Spatial audio and surround sound are mutually exclusive.
            // Force-disable surround when spatial is turned on.
            entryPoint.surroundController().forceDisable()
        }

        // The flow changes at once, but the processor is updated only after the preference write
        // finishes, so audio can lag the UI value briefly.
        scope.launch {
            context.dataStore.edit { it[spatialAudioEnabledKey] = enabled }
            applySpatialState()
        }
    }

    /**
     * Set the spatial effect intensity.
     * @param value Intensity, clamped to 0.0..1.0.
     */
    fun setIntensity(value: Float) {
        // Comparison uses the clamped value: 1.4 becomes 1.0, so calling it again with 1.4 when
        // intensity is already 1.0 writes nothing.
        val clamped = value.coerceIn(0f, 1f)
        if (_intensity.value == clamped) return
        _intensity.value = clamped

        scope.launch {
            context.dataStore.edit {
                it[com.obdenix.music.constants.spatialAudioIntensityKey] = clamped
            }
            applySpatialState()
        }
    }

    /**
     * Set the spatial effect depth.
     * @param value Depth, clamped to 0.0..1.0.
     */
    fun setDepth(value: Float) {
        val clamped = value.coerceIn(0f, 1f)
        if (_depth.value == clamped) return
        _depth.value = clamped

        scope.launch {
            context.dataStore.edit {
                it[com.obdenix.music.constants.spatialAudioDepthKey] = clamped
            }
            applySpatialState()
        }
    }

    /**
     * Disable spatial audio, updating the stored preference.
     */
    fun forceDisable() {
        // Surround is left untouched here, unlike setEnabled(true).
        if (!_enabled.value) return
        _enabled.value = false

        scope.launch {
            context.dataStore.edit {
                it[spatialAudioEnabledKey] = false
            }
            applySpatialState()
        }
    }

    /**
     * Push the current state to the attached processor.
     */
    private fun applySpatialState() {
        // With no processor attached, state lives only in the flows and is pushed later by
        // attach().
        val proc = processor ?: return
        proc.enabled = _enabled.value
        proc.intensity = _intensity.value
        proc.depth = _depth.value
    }
}
