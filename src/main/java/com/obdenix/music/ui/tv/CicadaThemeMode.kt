package com.obdenix.music.ui.tv

/**
 * Named visual themes available in the TV UI.
 */
enum class CicadaThemeMode { CICADA, SAUNA }
