/*
 * Lists the three horizontal anchor positions the island can take.
 */
package com.obdenix.music.island

enum class IslandGravity { Left, Center, Right }
