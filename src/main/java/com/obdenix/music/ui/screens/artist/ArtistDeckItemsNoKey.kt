package com.obdenix.music.ui.screens.artist

/**
 * Returns null for any entry and ignores the entry itself.
 */
object ArtistDeckItemsNoKey : (Any) -> Any? {
    override fun invoke(item: Any): Any? = null
}
