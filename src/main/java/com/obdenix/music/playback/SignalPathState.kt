package com.obdenix.music.playback

/**
 * What happens to the sound between the source and the output, as the TV signal badge shows it.
 * [os] is audio offload (the hardware resamples), [nf] audiophile mode (float output at the
 * source's rate); the source fields describe the current stream once the player knows it.
 */
data class SignalPathState(
    val os: Boolean,
    val nf: Boolean,
    val equalizerEnabled: Boolean,
    val spatialFx: List<String>,
    val normalizeTarget: Float, // dB
    val sourceCodec: String = "",
    val sourceSampleRate: Int = 0, // Hz
    val sourceBitrateKbps: Int = 0,
) {
    val offload: Boolean get() = os
    val audiophile: Boolean get() = nf
    val hiResOutput: Boolean get() = nf && !os

    // Every stage that changes the samples, in the order the badge lists them.
    val dspStages: List<String> get() = (if (equalizerEnabled) listOf("EQ") else emptyList()) + spatialFx
    val dspActive: Boolean get() = dspStages.isNotEmpty()

    // The samples reach the output untouched.
    val bitExact: Boolean get() = hiResOutput && !dspActive

    val integrity: String get() = when {
        dspActive -> "PROCESSED"
        os -> "RESAMPLED"
        else -> "STANDARD"
    }
}
