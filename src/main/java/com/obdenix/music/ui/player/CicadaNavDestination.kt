package com.obdenix.music.ui.player

/** The dock's three nav-bar destinations. */
enum class CicadaNavDestination { Home, Search, Library }
