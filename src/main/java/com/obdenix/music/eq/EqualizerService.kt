package com.obdenix.music.eq

import com.obdenix.music.eq.data.SavedEQProfile
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The parametric EQ in the player's effects chain: holds the applied profile and pushes its bands
 * to the [ParametricEQAudioProcessor] handed in by [attach].
 */
@Singleton
class EqualizerService @Inject constructor() {
    private var processor: ParametricEQAudioProcessor? = null

    private val _profile = MutableStateFlow<SavedEQProfile?>(null)
    val profile: StateFlow<SavedEQProfile?> = _profile.asStateFlow()

    private val _enabled = MutableStateFlow(false)
    val enabled: StateFlow<Boolean> = _enabled.asStateFlow()

    fun attach(processor: ParametricEQAudioProcessor) {
        this.processor = processor
        applyToProcessor()
    }

    fun applyProfile(profile: SavedEQProfile) {
        _profile.value = profile
        _enabled.value = true
        applyToProcessor()
    }

    /** Flattens the EQ; the profile stays remembered. */
    fun disable() {
        _enabled.value = false
        applyToProcessor()
    }

    private fun applyToProcessor() {
        val proc = processor ?: return
        val profile = _profile.value?.takeIf { _enabled.value }
        proc.setBands(profile?.bands.orEmpty(), profile?.preamp ?: 0.0)
    }
}
