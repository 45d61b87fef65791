/*
 * Keeps the headphone-enhancement settings in three observable state flows, mirrors them into
 * DataStore and copies them onto at most one processor. Each setter updates its flow at once, then
 * saves the value and applies all three settings inside a coroutine, so observers see the change
 * before it is stored. applyToProcessor is the single path to the processor, and settings changed
 * or restored before attach still take effect when attach runs.
 */
package com.obdenix.music.audiofx

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.obdenix.music.constants.headphoneEnhancementEnabledKey
import com.obdenix.music.constants.headphoneEnhancementIntensityKey
import com.obdenix.music.constants.headphoneEnhancementProfileKey
import com.obdenix.music.utils.dataStore
import com.obdenix.music.utils.get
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
 * Holds the user's headphone-enhancement preferences (on/off, profile, intensity) and
 * owns the attached [HeadphoneEnhancementAudioProcessor] instance.
 *
 * Every change is persisted to the DataStore and then pushed to the processor.
 * [attach] hooks the constructed processor in; [restore] reloads the persisted configuration
 * and reapplies it.
 */
@Singleton
class HeadphoneEnhancementController @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * The coroutines run on the main dispatcher, and SupervisorJob keeps one failed edit from
     * cancelling the scope, so later setters can still launch.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    private val _enabled = MutableStateFlow(false)
    val enabled: StateFlow<Boolean> = _enabled.asStateFlow()

    private val _profile = MutableStateFlow(HeadphoneProfile.STUDIO)
    val profile: StateFlow<HeadphoneProfile> = _profile.asStateFlow()

    private val _intensity = MutableStateFlow(DEFAULT_INTENSITY)
    val intensity: StateFlow<Float> = _intensity.asStateFlow()

    private var processor: HeadphoneEnhancementAudioProcessor? = null

    /** Wires the newly constructed processor in and immediately applies the current settings. */
    fun attach(processor: HeadphoneEnhancementAudioProcessor) {
        this.processor = processor
        applyToProcessor()
        Timber.tag(TAG).d("Processor attached: enabled=${_enabled.value}, profile=${_profile.value}, intensity=${_intensity.value}")
    }

    /** Restores persisted settings and applies them to the attached processor, if any. */
    fun restore() {
        _enabled.value = context.dataStore[headphoneEnhancementEnabledKey] ?: false
        // A missing or unrecognised stored name falls back to STUDIO through fromName.
        _profile.value = HeadphoneProfile.fromName(context.dataStore[headphoneEnhancementProfileKey])
        _intensity.value = context.dataStore[headphoneEnhancementIntensityKey] ?: DEFAULT_INTENSITY
        applyToProcessor()
    }

    fun setEnabled(enabled: Boolean) {
        // Setting the value it already holds returns early, so nothing is written or reapplied.
        if (_enabled.value == enabled) return
        _enabled.value = enabled
        scope.launch {
            context.dataStore.edit { it[headphoneEnhancementEnabledKey] = enabled }
            applyToProcessor()
        }
    }

    fun setProfile(profile: HeadphoneProfile) {
        if (_profile.value == profile) return
        _profile.value = profile
        scope.launch {
            context.dataStore.edit { it[headphoneEnhancementProfileKey] = profile.name }
            applyToProcessor()
        }
    }

    fun setIntensity(value: Float) {
        // Input is clamped before the equality check, so 1.4 becomes 1.0 and returns early without
        // a write if the current intensity is already 1.0.
        val clamped = value.coerceIn(0f, 1f)
        if (_intensity.value == clamped) return
        _intensity.value = clamped
        scope.launch {
            context.dataStore.edit { it[headphoneEnhancementIntensityKey] = clamped }
            applyToProcessor()
        }
    }

    private fun applyToProcessor() {
        // With no processor attached, the settings live only in the flows and DataStore until
        // attach calls this again.
        val proc = processor ?: return
        proc.enabled = _enabled.value
        proc.applyProfile(_profile.value)
        proc.applyIntensity(_intensity.value)
    }

    companion object {
        private const val TAG = "HeadphoneEnhance"
        const val DEFAULT_INTENSITY = 1.0f
    }
}
