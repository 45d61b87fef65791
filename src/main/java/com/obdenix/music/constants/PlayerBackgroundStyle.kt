/*
 * The player's background styles; only one is defined.
 */
package com.obdenix.music.constants

enum class PlayerBackgroundStyle { APPLE_MUSIC }
