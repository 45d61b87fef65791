package com.obdenix.music.constants

/** Size of the library grid cells, stored by name. */
enum class GridItemSize { SMALL, BIG }
