package com.obdenix.music.voxa

/**
 * Contract for turning captured command audio into text.
 */
interface VoxaTranscriber {
    /** Recognize spoken audio, giving up after [timeoutMs]. */
    suspend fun transcribe(timeoutMs: Long = DEFAULT_TIMEOUT_MS): VoxaTranscription

    /** Release any underlying recognizer resources. */
    fun destroy()

    companion object {
        // This six-second limit applies whenever callers omit the timeout argument.
        const val DEFAULT_TIMEOUT_MS = 6_000L
    }
}
