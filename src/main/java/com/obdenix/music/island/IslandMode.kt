package com.obdenix.music.island

/** Display state of the island. */
enum class IslandMode { Hidden, Pill, Expanded }
