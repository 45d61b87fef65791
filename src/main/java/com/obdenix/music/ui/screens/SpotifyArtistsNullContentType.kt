package com.obdenix.music.ui.screens

// Default content type: every item shares the same (null) type.
internal object SpotifyArtistsNullContentType : (Any?) -> Any? {
    /**
     * Returning null for every item gives them one shared type, so any composition can be reused.
     */
    override fun invoke(item: Any?) = null
}
