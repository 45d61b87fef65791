/*
 * Immutable data holder for the player dock's track text, optional artwork URL, and two flags.
 */
package com.obdenix.music.ui.player

/**
 * Every field has a default, so a no-argument constructor yields non-empty title and artists.
 */
data class PlayerDockState(
    val title: String = "Mist",
    val artists: String = "EsDeeKid \u00b7 Rico Ace",
    val artworkUrl: String? = null,
    val isPlaying: Boolean = false,
    val isLiked: Boolean = false,
)
