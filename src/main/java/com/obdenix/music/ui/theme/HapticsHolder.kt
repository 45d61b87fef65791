/*
 * Holds one nullable CicadaHaptics shared across threads; @Volatile publishes each write.
 */
package com.obdenix.music.ui.theme

internal object HapticsHolder {
    @Volatile
    var instance: CicadaHaptics? = null
}
