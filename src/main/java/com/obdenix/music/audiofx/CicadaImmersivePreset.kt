/*
 * Describes an immersive preset: parametric EQ bands and preamp, seven effect strengths, and
 * display metadata. The EQ part converts to a SavedEQProfile, and the strengths scale by intensity
 * into CicadaEngineParams.
 */
package com.obdenix.music.audiofx

import androidx.compose.ui.graphics.Color
import com.obdenix.music.eq.data.ParametricEQBand
import com.obdenix.music.eq.data.SavedEQProfile

data class CicadaImmersivePreset(
    val id: String,
    val name: String,
    val description: String,
    val eqBands: List<ParametricEQBand>,
    val preamp: Double,
    val bass: Float,
    val clarity: Float,
    val richness: Float,
    val dynamics: Float,
    val transient: Float,
    val stereo: Float,
    val loudness: Float,
    val isCustom: Boolean = false,
    val brandName: String = "",
    val category: CicadaProfileCategory = CicadaProfileCategory.MUSIC,
    val gradientColors: List<Color> = emptyList()
) {
    /**
     * Only EQ data is carried over: the seven strengths are dropped, name fills both name fields,
     * and creator is "custom" or "cicada" by isCustom.
     */
    fun toSavedProfile(): SavedEQProfile {
        return SavedEQProfile(
            id = id,
            name = name,
            displayName = name,
            bands = eqBands,
            preamp = preamp,
            creator = if (isCustom) "custom" else "cicada",
            creatorGithub = "cicada",
            isCustom = isCustom
        )
    }

    fun toEngineParams(intensity: Float): CicadaEngineParams {
        // Clamping bounds the scale to 0..1, so intensity 1.5 leaves strengths unscaled and -0.2
        // zeroes them; bass 0.8 at 0.5 gives 0.4.
        val scale = intensity.coerceIn(0f, 1f)
        return CicadaEngineParams(
            bass = bass * scale,
            clarity = clarity * scale,
            richness = richness * scale,
            dynamics = dynamics * scale,
            transient = transient * scale,
            stereo = stereo * scale,
            loudness = loudness * scale
        )
    }
}
