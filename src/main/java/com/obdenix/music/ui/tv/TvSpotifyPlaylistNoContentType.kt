package com.obdenix.music.ui.tv

import com.velrabex.spotifywrapper.SpotifyTrackItem

// Default content type for lazy list items: none.
internal object TvSpotifyPlaylistNoContentType : (SpotifyTrackItem) -> Nothing? {
    /**
     * Returns null for every item, so all rows share one content type.
     */
    override fun invoke(unusedParameter: SpotifyTrackItem): Nothing? = null
}
