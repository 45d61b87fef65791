/*
 * Builds a fixed catalog of sound presets, each pairing a ten-band EQ curve at the frequencies in
 * CUSTOM_FREQUENCIES with a preamp, seven engine scalars and display data. Two private builders
 * turn compact arguments into presets. tunexProfile derives the preamp and every scalar from
 * effect strengths, while quickEqProfile keeps the scalars fixed and applies a gentler preamp.
 * Both lists are built once when the object is first touched, then joined into all, which byId
 * searches and falls back on. customPreset wraps a user curve with DEFAULT_PARAMS and is kept out
 * of all.
 */
package com.obdenix.music.audiofx

import androidx.compose.ui.graphics.Color
import com.obdenix.music.eq.data.ParametricEQBand

object CicadaImmersivePresets {
    /**
     * Id stamped on presets from customPreset. No entry in all carries it, so byId(CUSTOM_ID)
     * returns the fallback entry rather than a custom preset.
     */
    const val CUSTOM_ID = "cicada_custom"
    /**
     * Engine scalars shared by every custom preset. customPreset copies its bass, clarity,
     * richness, dynamics, transient, stereo and loudness fields across one to one.
     */
    private val DEFAULT_PARAMS = CicadaEngineParams(0.5f, 0.55f, 0.45f, 0.35f, 0.35f, 0.4f, 0.3f)

    /**
     * Band centres in Hz, where index i pairs with gain i in curve. This must stay above the
     * preset lists: object properties initialise top to bottom, and those lists call curve during
     * initialisation, so moving this below them would make curve read an unset list and throw.
     */
    val CUSTOM_FREQUENCIES = listOf(31.5, 63.0, 125.0, 250.0, 500.0, 1000.0, 2000.0, 4000.0, 8000.0, 16000.0)

    /**
     * Stores bands and preamp exactly as given, with no check on band count, frequency or gain
     * range. Only the engine scalars come from DEFAULT_PARAMS, isCustom is set to true, and the
     * gradient is the same three colours as the Classical quick preset.
     */
    fun customPreset(bands: List<ParametricEQBand>, preamp: Double): CicadaImmersivePreset {
        val p = DEFAULT_PARAMS
        return CicadaImmersivePreset(
            id = CUSTOM_ID,
            name = "Custom",
            description = "Your own 10-band curve",
            eqBands = bands,
            preamp = preamp,
            bass = p.bass,
            clarity = p.clarity,
            richness = p.richness,
            dynamics = p.dynamics,
            transient = p.transient,
            stereo = p.stereo,
            loudness = p.loudness,
            isCustom = true,
            brandName = "Custom",
            category = CicadaProfileCategory.CUSTOM,
            gradientColors = listOf(Color(0xFF37474F), Color(0xFF455A64), Color(0xFF607D8B)),
        )
    }

    /**
     * Matches on id only, because display names repeat (several entries are named "Signature"). A
     * null, unknown or custom id falls back to the first tunex profile, and all.first() cannot
     * throw because both lists are non-empty.
     */
    fun byId(id: String?): CicadaImmersivePreset =
        all.firstOrNull { it.id == id } ?: all.first()

    /**
     * Produces one band per entry of CUSTOM_FREQUENCIES, all with q 1.0. Fewer than ten gains
     * throws ArrayIndexOutOfBoundsException, and any gains past the tenth are ignored.
     */
    private fun curve(vararg gains: Double): List<ParametricEQBand> =
        CUSTOM_FREQUENCIES.mapIndexed { index, frequency ->
            ParametricEQBand(
                frequency = frequency,
                gain = gains[index],
                q = 1.0,
            )
        }

    /**
     * Strength arguments are on a 0 to 1000 scale and are divided by 1000 before weighting, and
     * eqGains must hold at least ten values or the index reads below throw. With clarity left at
     * its default of 0, the clarity scalar comes out as 0.35.
     */
    private fun tunexProfile(
        id: String,
        name: String,
        brandName: String,
        description: String,
        category: CicadaProfileCategory,
        eqGains: List<Double>,
        subBassBoost: Int,
        spatializerStrength: Int,
        reverbStrength: Int,
        virtualBassStrength: Int,
        soundWidth: Float,
        dynamicsGain: Float,
        clarity: Float = 0f,
        gradientColors: List<Color>,
    ): CicadaImmersivePreset {
        // Lower the preamp according to the strongest band boost
        val maxBoost = eqGains.maxOrNull() ?: 0.0
        // Scales with the largest gain: a curve peaking at 7.0 gives -(7.0 * 0.45 + 1.0) = -4.15,
        // a peak of 3.0 gives -2.35, and an all-zero curve still gets -1.0.
        val preamp = -(maxBoost * 0.45 + 1.0).coerceAtLeast(-5.0)
        // Normalised once because it feeds both transient and stereo; for example, 800 becomes
        // 0.8.
        val spatial = spatializerStrength / 1000f
        // Worked example with subBassBoost 400, clarity 0.6, reverb 300, dynamicsGain 0.8, spatial
        // 0.8, width 1.5 and virtual bass 200. That gives bass 0.34, clarity 0.71, richness 0.37,
        // dynamics 0.48, transient 0.51, stereo 0.5 * 0.6 + 0.24 = 0.54 and loudness 0.14. Bass is
        // the only scalar with no clamp, so 1000 maps to 0.85. Dynamics runs inversely to
        // dynamicsGain: 1.1 gives 0.12 and 0.6 gives 0.72.
        return CicadaImmersivePreset(
            id = id,
            name = name,
            description = description,
            eqBands = curve(
                eqGains[0],
                eqGains[1],
                eqGains[2],
                eqGains[3],
                eqGains[4],
                eqGains[5],
                eqGains[6],
                eqGains[7],
                eqGains[8],
                eqGains[9],
            ),
            preamp = preamp,
            bass = subBassBoost / 1000f * 0.85f,
            clarity = (0.35f + clarity * 0.6f).coerceIn(0f, 1f),
            richness = (0.25f + reverbStrength / 1000f * 0.4f).coerceIn(0f, 0.8f),
            dynamics = ((1.2f - dynamicsGain) * 1.2f).coerceIn(0.1f, 0.8f),
            transient = (0.35f + spatial * 0.2f).coerceIn(0f, 0.7f),
            stereo = ((soundWidth - 1f) * 0.6f + spatial * 0.3f).coerceIn(0f, 1f),
            loudness = (virtualBassStrength / 1000f * 0.7f).coerceIn(0f, 0.7f),
            brandName = brandName,
            category = category,
            gradientColors = gradientColors,
        )
    }

    /**
     * Only the EQ curve and the preamp depend on the arguments here. Every quick preset gets the
     * same seven scalars, the brand label "Quick EQ" and the MUSIC category, so the presets differ
     * in sound only by their band gains.
     */
    private fun quickEqProfile(
        id: String,
        name: String,
        description: String,
        eqGains: List<Double>,
        gradientColors: List<Color>,
    ): CicadaImmersivePreset {
        // An empty list would yield 0.0 here, but curve below would then throw on the first index,
        // so ten gains are still required.
        val maxBoost = eqGains.maxOrNull() ?: 0.0
        // Uses a smaller slope and offset than tunexProfile: a peak of 6.0 gives -(6.0 * 0.35 +
        // 0.5) = -2.6, a peak of 4.0 gives -1.9, and the flat curve gives -0.5.
        val preamp = -(maxBoost * 0.35 + 0.5).coerceAtLeast(-3.0)
        return CicadaImmersivePreset(
            id = id,
            name = name,
            description = description,
            eqBands = curve(
                eqGains[0],
                eqGains[1],
                eqGains[2],
                eqGains[3],
                eqGains[4],
                eqGains[5],
                eqGains[6],
                eqGains[7],
                eqGains[8],
                eqGains[9],
            ),
            preamp = preamp,
            bass = 0.4f,
            clarity = 0.5f,
            richness = 0.35f,
            dynamics = 0.3f,
            transient = 0.3f,
            stereo = 0.35f,
            loudness = 0.3f,
            brandName = "Quick EQ",
            category = CicadaProfileCategory.MUSIC,
            gradientColors = gradientColors,
        )
    }

    /**
     * Thirteen entries, and their order matters because the first one is the fallback for byId.
     * Tracing the all-zero Studio entry gives preamp -1.0, bass 0, stereo 0, loudness 0, clarity
     * 0.35, richness 0.25, transient 0.35 and dynamics (1.2 - 1.0) * 1.2 = 0.24.
     */
    val tunexProfiles: List<CicadaImmersivePreset> = listOf(
        tunexProfile(
            id = "tunex_dolby_atmos",
            name = "Atmos",
            brandName = "Dolby",
            description = "Cinematic 3D surround sound with deep bass and crystal clear dialogue",
            category = CicadaProfileCategory.SIGNATURE,
            eqGains = listOf(3.0, 2.0, 1.0, 2.0, 3.0, 3.0, 2.0, 1.0, 2.0, 3.0),
            subBassBoost = 400,
            spatializerStrength = 800,
            reverbStrength = 300,
            virtualBassStrength = 200,
            soundWidth = 1.5f,
            dynamicsGain = 0.8f,
            clarity = 0.6f,
            gradientColors = listOf(Color(0xFF1A1A2E), Color(0xFF16213E), Color(0xFF0F3460)),
        ),
        tunexProfile(
            id = "tunex_dolby_cinema",
            name = "Cinema",
            brandName = "Dolby",
            description = "Theater-like experience with immersive surround and enhanced dynamics",
            category = CicadaProfileCategory.SIGNATURE,
            eqGains = listOf(4.0, 3.0, 1.0, 0.0, 1.0, 2.0, 2.0, 1.0, 2.0, 3.0),
            subBassBoost = 600,
            spatializerStrength = 900,
            reverbStrength = 500,
            virtualBassStrength = 300,
            soundWidth = 1.8f,
            dynamicsGain = 0.7f,
            clarity = 0.8f,
            gradientColors = listOf(Color(0xFF000000), Color(0xFF1A1A1A), Color(0xFF2D2D2D)),
        ),
        tunexProfile(
            id = "tunex_jbl_signature",
            name = "Signature",
            brandName = "JBL",
            description = "Powerful bass with energetic highs — the iconic JBL sound",
            category = CicadaProfileCategory.SIGNATURE,
            eqGains = listOf(7.0, 6.0, 4.0, 1.0, -1.0, -2.0, 0.0, 3.0, 5.0, 6.0),
            subBassBoost = 750,
            spatializerStrength = 400,
            reverbStrength = 200,
            virtualBassStrength = 400,
            soundWidth = 1.3f,
            dynamicsGain = 0.9f,
            gradientColors = listOf(Color(0xFFFF6600), Color(0xFFFF8533), Color(0xFFFFAD66)),
        ),
        tunexProfile(
            id = "tunex_jbl_quantum",
            name = "Quantum",
            brandName = "JBL",
            description = "Gaming-optimized audio with spatial awareness and footstep clarity",
            category = CicadaProfileCategory.SIGNATURE,
            eqGains = listOf(5.0, 4.0, 2.0, 1.0, 2.0, 3.0, 4.0, 5.0, 4.0, 3.0),
            subBassBoost = 500,
            spatializerStrength = 700,
            reverbStrength = 150,
            virtualBassStrength = 200,
            soundWidth = 1.6f,
            dynamicsGain = 1.0f,
            gradientColors = listOf(Color(0xFF00D4FF), Color(0xFF0099CC), Color(0xFF006699)),
        ),
        tunexProfile(
            id = "tunex_harman",
            name = "Signature",
            brandName = "Harman Kardon",
            description = "Warm, balanced sound with refined midrange and natural timbre",
            category = CicadaProfileCategory.SIGNATURE,
            eqGains = listOf(2.0, 2.0, 3.0, 4.0, 4.0, 3.0, 2.0, 1.0, 1.0, 2.0),
            subBassBoost = 300,
            spatializerStrength = 350,
            reverbStrength = 250,
            virtualBassStrength = 150,
            soundWidth = 1.2f,
            dynamicsGain = 0.85f,
            gradientColors = listOf(Color(0xFF2C3E50), Color(0xFF34495E), Color(0xFF5D6D7E)),
        ),
        tunexProfile(
            id = "tunex_sony_hires",
            name = "Hi-Res",
            brandName = "Sony",
            description = "High-resolution audio with exceptional detail and clarity",
            category = CicadaProfileCategory.SIGNATURE,
            eqGains = listOf(1.0, 1.0, 2.0, 2.0, 2.0, 3.0, 4.0, 5.0, 5.0, 4.0),
            subBassBoost = 200,
            spatializerStrength = 300,
            reverbStrength = 100,
            virtualBassStrength = 100,
            soundWidth = 1.1f,
            dynamicsGain = 1.0f,
            gradientColors = listOf(Color(0xFF000000), Color(0xFF1C1C1C), Color(0xFF383838)),
        ),
        tunexProfile(
            id = "tunex_sony_360ra",
            name = "360 Reality",
            brandName = "Sony",
            description = "Immersive 360-degree audio experience with object-based sound",
            category = CicadaProfileCategory.SPATIAL,
            eqGains = listOf(2.0, 2.0, 2.0, 3.0, 3.0, 3.0, 3.0, 2.0, 2.0, 2.0),
            subBassBoost = 350,
            spatializerStrength = 950,
            reverbStrength = 400,
            virtualBassStrength = 200,
            soundWidth = 2.0f,
            dynamicsGain = 0.85f,
            gradientColors = listOf(Color(0xFF4A00E0), Color(0xFF8E2DE2), Color(0xFFB721FF)),
        ),
        tunexProfile(
            id = "tunex_bose",
            name = "Signature",
            brandName = "Bose",
            description = "Crystal clear vocals with rich, balanced bass — the Bose experience",
            category = CicadaProfileCategory.SIGNATURE,
            eqGains = listOf(3.0, 3.0, 2.0, 3.0, 4.0, 4.0, 3.0, 2.0, 2.0, 2.0),
            subBassBoost = 450,
            spatializerStrength = 400,
            reverbStrength = 200,
            virtualBassStrength = 250,
            soundWidth = 1.25f,
            dynamicsGain = 0.9f,
            clarity = 0.5f,
            gradientColors = listOf(Color(0xFF4B5563), Color(0xFF6B7280), Color(0xFF9CA3AF)),
        ),
        tunexProfile(
            id = "tunex_sennheiser",
            name = "HD Studio",
            brandName = "Sennheiser",
            description = "Audiophile-grade accuracy with neutral reference sound",
            category = CicadaProfileCategory.SIGNATURE,
            eqGains = listOf(0.0, 0.0, 1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 0.0, 0.0),
            subBassBoost = 100,
            spatializerStrength = 200,
            reverbStrength = 0,
            virtualBassStrength = 50,
            soundWidth = 1.0f,
            dynamicsGain = 1.0f,
            gradientColors = listOf(Color(0xFF1E3A5F), Color(0xFF2E5077), Color(0xFF4A6FA5)),
        ),
        tunexProfile(
            id = "tunex_bandolufsen",
            name = "Signature",
            brandName = "Bang & Olufsen",
            description = "Luxurious, warm sound with exceptional detail and craftsmanship",
            category = CicadaProfileCategory.SIGNATURE,
            eqGains = listOf(2.0, 3.0, 3.0, 4.0, 3.0, 2.0, 2.0, 3.0, 3.0, 2.0),
            subBassBoost = 350,
            spatializerStrength = 450,
            reverbStrength = 300,
            virtualBassStrength = 180,
            soundWidth = 1.35f,
            dynamicsGain = 0.9f,
            gradientColors = listOf(Color(0xFFB8860B), Color(0xFFDAA520), Color(0xFFFFD700)),
        ),
        tunexProfile(
            id = "tunex_studio_flat",
            name = "Flat",
            brandName = "Studio",
            description = "Pure, uncolored reference sound for critical listening",
            category = CicadaProfileCategory.MUSIC,
            eqGains = listOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
            subBassBoost = 0,
            spatializerStrength = 0,
            reverbStrength = 0,
            virtualBassStrength = 0,
            soundWidth = 1.0f,
            dynamicsGain = 1.0f,
            gradientColors = listOf(Color(0xFF10B981), Color(0xFF34D399), Color(0xFF6EE7B7)),
        ),
        tunexProfile(
            id = "tunex_podcast",
            name = "Podcast",
            brandName = "Media",
            description = "Voice-optimized clarity with reduced background noise",
            category = CicadaProfileCategory.MEDIA,
            eqGains = listOf(-3.0, -2.0, 0.0, 3.0, 4.0, 4.0, 3.0, 1.0, 0.0, -1.0),
            subBassBoost = 100,
            spatializerStrength = 100,
            reverbStrength = 0,
            virtualBassStrength = 300,
            soundWidth = 1.0f,
            dynamicsGain = 0.6f,
            clarity = 0.9f,
            gradientColors = listOf(Color(0xFF7C3AED), Color(0xFF8B5CF6), Color(0xFFA78BFA)),
        ),
        tunexProfile(
            id = "tunex_gaming",
            name = "Gaming",
            brandName = "FX",
            description = "Enhanced spatial awareness with impactful explosions and clear footsteps",
            category = CicadaProfileCategory.MEDIA,
            eqGains = listOf(5.0, 4.0, 2.0, 0.0, 1.0, 3.0, 5.0, 6.0, 5.0, 4.0),
            subBassBoost = 600,
            spatializerStrength = 800,
            reverbStrength = 150,
            virtualBassStrength = 350,
            soundWidth = 1.7f,
            dynamicsGain = 1.1f,
            gradientColors = listOf(Color(0xFFDC2626), Color(0xFFEF4444), Color(0xFFF87171)),
        ),
    )

    /**
     * Ten entries whose ids all differ from the tunex ids; for example, "tunex_eq_flat" and
     * "tunex_studio_flat" are separate presets that share a name and a gradient. Their curves are
     * the only thing that changes the sound between them, since quickEqProfile fixes the rest.
     */
    val quickEqProfiles: List<CicadaImmersivePreset> = listOf(
        quickEqProfile(
            id = "tunex_eq_flat",
            name = "Flat",
            description = "Pure, uncolored reference sound",
            eqGains = listOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
            gradientColors = listOf(Color(0xFF10B981), Color(0xFF34D399), Color(0xFF6EE7B7)),
        ),
        quickEqProfile(
            id = "tunex_eq_bass",
            name = "Bass Boost",
            description = "Deep low-end punch for bass-heavy listening",
            eqGains = listOf(6.0, 5.0, 4.0, 2.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
            gradientColors = listOf(Color(0xFF1A237E), Color(0xFF283593), Color(0xFF3F51B5)),
        ),
        quickEqProfile(
            id = "tunex_eq_treble",
            name = "Treble Boost",
            description = "Sparkle and air in the high frequencies",
            eqGains = listOf(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 4.0, 5.0, 6.0),
            gradientColors = listOf(Color(0xFF00695C), Color(0xFF00897B), Color(0xFF26A69A)),
        ),
        quickEqProfile(
            id = "tunex_eq_vocal",
            name = "Vocal",
            description = "Clear, present voices front and center",
            eqGains = listOf(-2.0, -1.0, 0.0, 2.0, 4.0, 4.0, 2.0, 0.0, -1.0, -2.0),
            gradientColors = listOf(Color(0xFF4A148C), Color(0xFF6A1B9A), Color(0xFF8E24AA)),
        ),
        quickEqProfile(
            id = "tunex_eq_rock",
            name = "Rock",
            description = "Energetic drive with punchy mids and highs",
            eqGains = listOf(5.0, 4.0, 3.0, 1.0, -1.0, -1.0, 1.0, 3.0, 4.0, 5.0),
            gradientColors = listOf(Color(0xFFB71C1C), Color(0xFFC62828), Color(0xFFD32F2F)),
        ),
        quickEqProfile(
            id = "tunex_eq_pop",
            name = "Pop",
            description = "Vocal-forward polish with a lively midrange",
            eqGains = listOf(-1.0, 1.0, 3.0, 4.0, 3.0, 1.0, -1.0, -1.0, 1.0, 2.0),
            gradientColors = listOf(Color(0xFFAD1457), Color(0xFFC2185B), Color(0xFFD81B60)),
        ),
        quickEqProfile(
            id = "tunex_eq_jazz",
            name = "Jazz",
            description = "Warm, smooth tone with natural instrument body",
            eqGains = listOf(3.0, 2.0, 1.0, 2.0, -2.0, -2.0, 0.0, 1.0, 2.0, 3.0),
            gradientColors = listOf(Color(0xFF4E342E), Color(0xFF5D4037), Color(0xFF795548)),
        ),
        quickEqProfile(
            id = "tunex_eq_classical",
            name = "Classical",
            description = "Natural dynamics with a gentle lift at the extremes",
            eqGains = listOf(4.0, 3.0, 2.0, 1.0, -1.0, -1.0, 0.0, 2.0, 3.0, 4.0),
            gradientColors = listOf(Color(0xFF37474F), Color(0xFF455A64), Color(0xFF607D8B)),
        ),
        quickEqProfile(
            id = "tunex_eq_electronic",
            name = "Electronic",
            description = "V-shape energy for synths, sub and sparkle",
            eqGains = listOf(5.0, 4.0, 2.0, 0.0, -2.0, -2.0, 0.0, 2.0, 4.0, 5.0),
            gradientColors = listOf(Color(0xFF004D40), Color(0xFF00695C), Color(0xFF00897B)),
        ),
        quickEqProfile(
            id = "tunex_eq_hiphop",
            name = "Hip-Hop",
            description = "Deep bass with clear vocal articulation",
            eqGains = listOf(5.0, 4.0, 3.0, 1.0, -1.0, -1.0, 1.0, 0.0, 2.0, 3.0),
            gradientColors = listOf(Color(0xFF311B92), Color(0xFF4527A0), Color(0xFF5E35B1)),
        ),
    )

    /**
     * The tunex profiles come first, so all.first() is the tunex fallback. This line relies on
     * both lists being declared above it, or it would concatenate unset lists during object
     * initialisation.
     */
    val all: List<CicadaImmersivePreset> = tunexProfiles + quickEqProfiles
}
