/*
 * Function that returns null for whatever item it is given.
 */
package com.obdenix.music.ui.screens.cicada

object AdvancedDspQuickEqNoKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
