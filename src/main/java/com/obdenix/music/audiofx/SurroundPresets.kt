/*
 * Keeps a fixed, ordered catalog of eleven surround presets and resolves a stored or requested id
 * to one of them. Lookup by id scans the list in order and falls back to its first entry, so a
 * null, empty or unknown id still yields a usable preset rather than failing. The first entry
 * therefore also serves as the default.
 */
package com.obdenix.music.audiofx

/**
 * A singleton object, so the list is built once on first access and the same instances are shared
 * by every caller.
 */
object SurroundPresets {
    /**
     * Order matters: the first entry is the fallback for byId, so moving the studio preset changes
     * the default. Ids should stay unique, because firstOrNull returns only the earliest match and
     * a later duplicate could never be reached. Across these entries, width spans 0.80 to 1.35 and
     * sides 0.60 to 1.15, while the tonal levels (bass, treble, reverb, sub) stay between 0.05 and
     * 0.75.
     */
    val all: List<SurroundPreset> = listOf(
        SurroundPreset(
            "surround_studio",
            "Studio 7.1",
            "Balanced reference 7.1 ring",
            width = 1.00f, center = 0.90f, sides = 0.85f,
            bass = 0.15f, treble = 0.15f, reverb = 0.12f, sub = 0.50f
        ),
        SurroundPreset(
            "surround_cinema",
            "Cinema",
            "Big center dialog + wide rears",
            width = 1.05f, center = 1.00f, sides = 0.95f,
            bass = 0.25f, treble = 0.10f, reverb = 0.25f, sub = 0.60f
        ),
        SurroundPreset(
            "surround_concert",
            "Concert",
            "Stage in front, hall ambience behind",
            width = 1.15f, center = 0.85f, sides = 1.00f,
            bass = 0.15f, treble = 0.25f, reverb = 0.40f, sub = 0.40f
        ),
        SurroundPreset(
            "surround_club",
            "Club",
            "Tight side imaging, controlled sub",
            width = 0.90f, center = 0.80f, sides = 1.05f,
            bass = 0.30f, treble = 0.10f, reverb = 0.15f, sub = 0.70f
        ),
        SurroundPreset(
            "surround_wide",
            "Wide",
            "Max ring spread — sound wraps way around",
            width = 1.35f, center = 0.60f, sides = 1.15f,
            bass = 0.08f, treble = 0.20f, reverb = 0.20f, sub = 0.35f
        ),
        SurroundPreset(
            "surround_night",
            "Night",
            "Tight, quiet-friendly, forward image",
            width = 0.80f, center = 1.00f, sides = 0.60f,
            bass = 0.20f, treble = 0.05f, reverb = 0.10f, sub = 0.50f
        ),
        SurroundPreset(
            "surround_jbl_charge",
            "JBL Charge",
            "Punchy portable-speaker vibe, tight bass",
            width = 1.05f, center = 0.90f, sides = 0.90f,
            bass = 0.28f, treble = 0.20f, reverb = 0.12f, sub = 0.65f
        ),
        SurroundPreset(
            "surround_dance_3d",
            "Dance 3D",
            "Energetic club spread, clear beat",
            width = 1.10f, center = 0.80f, sides = 1.00f,
            bass = 0.30f, treble = 0.15f, reverb = 0.30f, sub = 0.70f
        ),
        SurroundPreset(
            "surround_hiphop_3d",
            "Hip-Hop 3D",
            "Deep controlled low-end, forward vocals",
            width = 1.00f, center = 1.00f, sides = 0.85f,
            bass = 0.30f, treble = 0.10f, reverb = 0.18f, sub = 0.75f
        ),
        SurroundPreset(
            "surround_pop_3d",
            "Pop 3D",
            "Bright vocals, polished highs, airy stage",
            width = 1.10f, center = 0.95f, sides = 0.90f,
            bass = 0.20f, treble = 0.28f, reverb = 0.25f, sub = 0.50f
        ),
        SurroundPreset(
            "surround_rock_3d",
            "Rock 3D",
            "Crunchy mids, drums around the head",
            width = 1.15f, center = 0.85f, sides = 1.05f,
            bass = 0.25f, treble = 0.22f, reverb = 0.20f, sub = 0.50f
        ),
    )

    /**
     * This literal equals the id of the first entry, so byId(STUDIO_ID) and byId of an unmatched
     * id return the same preset. Nothing in the code enforces this equality, so renaming either
     * one breaks it.
     */
    const val STUDIO_ID = "surround_studio"

    /** Preset with the given id, or the first preset when none matches. */
    fun byId(id: String?): SurroundPreset = all.firstOrNull { it.id == id } ?: all.first()
}
