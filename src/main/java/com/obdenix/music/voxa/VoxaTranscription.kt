package com.obdenix.music.voxa

/** Result of a transcription attempt. */
data class VoxaTranscription(
    val transcript: String? = null,
    val timedOut: Boolean = false,
)
