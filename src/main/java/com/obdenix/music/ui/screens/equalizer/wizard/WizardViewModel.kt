package com.obdenix.music.ui.screens.equalizer.wizard

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.obdenix.music.audiofx.CicadaImmersivePresets
import com.obdenix.music.eq.data.EQProfileRepository
import com.obdenix.music.eq.data.SavedEQProfile
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/** A device family and the EQ tunings made for it. */
data class DeviceModel(
    val name: String,
    val variants: List<EQProfileVariant>,
)

/** One tuning of a device model; its id is the saved profile's id. */
data class EQProfileVariant(
    val id: String,
    val name: String,
    val description: String,
    val profile: SavedEQProfile,
)

/**
 * The EQ wizard: pick a device model, tick the tunings wanted, then save them as EQ profiles,
 * the first ticked one becoming the active profile.
 */
@HiltViewModel
class WizardViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val eqProfileRepository: EQProfileRepository,
) : ViewModel() {
    // The signature tunings, one model per brand, in catalogue order.
    val models: List<DeviceModel> = CicadaImmersivePresets.tunexProfiles
        .groupBy { it.brandName }
        .map { (brand, presets) ->
            DeviceModel(brand, presets.map { EQProfileVariant(it.id, it.name, it.description, it.toSavedProfile()) })
        }

    private val _selectedModel = MutableStateFlow<DeviceModel?>(null)
    val selectedModel: StateFlow<DeviceModel?> = _selectedModel.asStateFlow()

    private val _selectedVariantIds = MutableStateFlow<Set<String>>(emptySet())
    val selectedVariantIds: StateFlow<Set<String>> = _selectedVariantIds.asStateFlow()

    /** A new model starts with all its tunings ticked. */
    fun selectModel(model: DeviceModel) {
        _selectedModel.value = model
        _selectedVariantIds.value = model.variants.map { it.id }.toSet()
    }

    fun toggleVariant(id: String) {
        val ids = _selectedVariantIds.value
        _selectedVariantIds.value = if (id in ids) ids - id else ids + id
    }

    /** Saves the ticked tunings in the model's order and activates the first; nothing ticked saves nothing. */
    fun save(onSaved: () -> Unit = {}) {
        val chosen = _selectedModel.value?.variants.orEmpty().filter { it.id in _selectedVariantIds.value }
        if (chosen.isEmpty()) return
        viewModelScope.launch {
            chosen.forEach { eqProfileRepository.saveProfile(it.profile) }
            eqProfileRepository.setActiveProfile(chosen.first().id)
            onSaved()
        }
    }
}
