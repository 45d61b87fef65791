/*
 * Key function that returns null for every artist item it receives.
 */
package com.obdenix.music.ui.tv

object SaunaArtistDefaultKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
