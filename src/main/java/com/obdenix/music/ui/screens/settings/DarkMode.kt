package com.obdenix.music.ui.screens.settings

/** The app's dark theme: on, off, or following the system. */
enum class DarkMode { ON, OFF, AUTO }
