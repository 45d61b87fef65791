/*
 * Maps a stored theme name to a CicadaThemeMode and applies it through setCicadaTheme.
 */
package com.obdenix.music

import com.obdenix.music.ui.tv.CicadaThemeMode
import com.obdenix.music.ui.tv.setCicadaTheme

internal fun applyCicadaTheme(cicadaThemePref: String?) {
    val mode = cicadaThemePref?.let {
        try {
            CicadaThemeMode.valueOf(it)
        } catch (_: IllegalArgumentException) {
            // An unknown name falls back to CICADA, the same result as a null preference.
            CicadaThemeMode.CICADA
        }
    } ?: CicadaThemeMode.CICADA
    setCicadaTheme(mode)
}
