package com.obdenix.music.ui.tv

/** Default content type for list items: none. */
object TvPlaylistDefaultKey : Function1<Any?, Any?> {
    /**
     * Ignores the item, so every item maps to null.
     */
    override fun invoke(item: Any?): Any? {
        return null
    }
}
