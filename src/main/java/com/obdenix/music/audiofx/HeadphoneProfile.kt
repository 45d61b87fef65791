package com.obdenix.music.audiofx

/**
 * A preset for [HeadphoneEnhancementAudioProcessor]. Each variant bundles a list of EQ bands,
 * a sub-bass weight, a crossfeed amount and a dynamic-EQ depth under a display label and a
 * short tagline.
 */
enum class HeadphoneProfile(
    val label: String,
    val tagline: String,
    val eqBands: List<EqBand>,
    val subBass: Float,
    val crossfeed: Float,
    val dynEq: Float,
) {
    /**
     * Balanced tuning: low-mid dip at 250 Hz, presence lift at 2 kHz and a gentle lift
     * at 12 kHz.
     */
    STUDIO(
        label = "Studio",
        tagline = "Balanced premium tuning — the all-rounder",
        eqBands = listOf(
            EqBand(freq = 250f, gainDb = -1.5f),
            EqBand(freq = 2000f, gainDb = 1.5f),
            EqBand(freq = 12000f, gainDb = 1.0f, q = 0.8f),
        ),
        subBass = 0.55f,
        crossfeed = 0.7f,
        dynEq = 0.7f,
    ),

    /**
     * For bassy earbuds: cuts at 250 Hz, 4 kHz and 8 kHz with a mid lift at 1.5 kHz;
     * dynamic EQ at full depth.
     */
    V_SHAPED(
        label = "V-Shaped",
        tagline = "For bassy earbuds — tames the muddy V, keeps the fun",
        eqBands = listOf(
            EqBand(freq = 250f, gainDb = -2.5f),
            EqBand(freq = 1500f, gainDb = 1.5f),
            EqBand(freq = 4000f, gainDb = -3.0f),
            EqBand(freq = 8000f, gainDb = -1.5f),
        ),
        subBass = 0.8f,
        crossfeed = 0.5f,
        dynEq = 1.0f,
    ),

    /**
     * For dull buds: bass lift at 100 Hz, presence lift at 2 kHz and air lift at 10 kHz.
     */
    FLAT(
        label = "Flat",
        tagline = "For dull, lifeless buds — restores bass, detail and air",
        eqBands = listOf(
            EqBand(freq = 100f, gainDb = 2.5f, q = 0.7f),
            EqBand(freq = 2000f, gainDb = 2.0f),
            EqBand(freq = 10000f, gainDb = 1.5f, q = 0.8f),
        ),
        subBass = 0.7f,
        crossfeed = 0.6f,
        dynEq = 0.6f,
    ),

    /**
     * For boomy buds: cuts at 120 Hz and 300 Hz, a lift at 1 kHz and a slight 4 kHz cut,
     * with a low sub-bass weight.
     */
    BASS_HEAVY(
        label = "Bass-Heavy",
        tagline = "For boomy buds — tightens the low end, cleans the mix",
        eqBands = listOf(
            EqBand(freq = 120f, gainDb = -2.5f, q = 0.8f),
            EqBand(freq = 300f, gainDb = -2.0f),
            EqBand(freq = 1000f, gainDb = 1.5f),
            EqBand(freq = 4000f, gainDb = -1.5f),
        ),
        subBass = 0.3f,
        crossfeed = 0.5f,
        dynEq = 0.8f,
    ),

    /**
     * For harsh, sibilant buds: slight lifts at 250 Hz and 1 kHz, a strong 4 kHz cut and a
     * moderate 8 kHz cut; dynamic EQ at full depth.
     */
    TREBLE_HARSH(
        label = "Treble-Harsh",
        tagline = "For piercing, sibilant buds — smooths the top end",
        eqBands = listOf(
            EqBand(freq = 250f, gainDb = 1.0f),
            EqBand(freq = 1000f, gainDb = 1.0f),
            EqBand(freq = 4000f, gainDb = -3.5f),
            EqBand(freq = 8000f, gainDb = -2.0f),
        ),
        subBass = 0.7f,
        crossfeed = 0.55f,
        dynEq = 1.0f,
    );

    /**
     * The controller persists the constant's name, not its label. Renaming a constant therefore
     * makes previously stored choices resolve to STUDIO.
     */
    companion object {
        /**
         * The match is exact and case-sensitive against the enum name, so "studio" does not match.
         * A null, empty or unknown name yields STUDIO. This is also the profile used before
         * anything is persisted.
         */
        fun fromName(name: String?): HeadphoneProfile = values().firstOrNull { it.name == name } ?: STUDIO
    }
}
