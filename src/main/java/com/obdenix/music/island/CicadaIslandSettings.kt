/*
 * Bundles every island display option with a default value, so a no-argument constructor call
 * yields a complete configuration and a changed setting is made with copy.
 */
package com.obdenix.music.island

/** Island configuration. */
data class CicadaIslandSettings(
    val enabled: Boolean = true,
    val gravity: IslandGravity = IslandGravity.Center,
    val posX: Int = 0,
    val posY: Int = 52,
    val pillWidth: Int = 150,
    val pillHeight: Int = 46,
    val expandedHeight: Int = 132,
    val expandedWidth: Int = 0,
    val showLyrics: Boolean = true,
    val corner: Int = 60,
    /** Blur amount. */
    val blur: Int = 65,
    val opacity: Int = 88,
    val border: Boolean = false,
    val showOnLock: Boolean = false,
    val showNotchAnchor: Boolean = true,
    val autoHideMs: Int = 4000,
    val hideWhenPausedMs: Int = 6000,
) {
    /**
     * Divides corner by 100 as a float, so the default 60 gives 0.6f.
     */
    val cornerPercent: Float get() = corner / 100f
}
