/*
 * Returns null for every song, so all rows share one content type.
 */
package com.obdenix.music.ui.tv

import com.obdenix.music.db.entities.Song

internal object TvAlbumScreenItemsDefaultContentType : Function1<Song?, Nothing?> {
    override fun invoke(it: Song?): Nothing? = null
}
