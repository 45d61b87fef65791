/*
 * Returns null for every argument, ignoring the item it is given.
 */
package com.obdenix.music.ui.screens.cicada

object CicadaProfileNullKey : Function1<Any?, Void?> {
    override operator fun invoke(it: Any?): Void? = null
}
