package com.obdenix.music.voxa

/**
 * User-facing lifecycle of Voxa's voice control.
 */
enum class VoxaStatus {
    /**
     * This is both the initial status and the status set when Voxa is turned off.
     */
    DISABLED,
    LISTENING_FOR_WAKE_WORD,
    LISTENING_FOR_COMMAND,
    PROCESSING_COMMAND,
    PAUSED_MICROPHONE_BUSY,
    PAUSED_CALL,
    PERMISSION_REQUIRED,
    UNAVAILABLE,
}
