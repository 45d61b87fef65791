/*
 * A key selector that ignores its argument and always returns null.
 */
package com.obdenix.music.ui.screens

object SpotifyLibraryArtistGridNoKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
