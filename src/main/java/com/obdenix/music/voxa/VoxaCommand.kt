/*
 * Represents a spoken command as either a free-text play query, one of five fixed playback
 * actions, or Unknown.
 */
package com.obdenix.music.voxa

/**
 * High-level voice command.
 */
sealed class VoxaCommand {
    data class PlayQuery(val query: String) : VoxaCommand()
    data object Resume : VoxaCommand()
    data object Pause : VoxaCommand()
    data object Next : VoxaCommand()
    data object Previous : VoxaCommand()
    data object Stop : VoxaCommand()
    data object Unknown : VoxaCommand()
}
