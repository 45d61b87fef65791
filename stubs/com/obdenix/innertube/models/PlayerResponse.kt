// Stands in for the YouTube Music client's player response (com.obdenix.innertube.models).
package com.obdenix.innertube.models

/** A playable stream of one video. */
data class PlayerResponse(
    val videoId: String,
    // a URL the player opens (a file: URL of the stand-in's audio)
    val streamUrl: String,
    val mimeType: String,
    // seconds
    val duration: Int,
)
