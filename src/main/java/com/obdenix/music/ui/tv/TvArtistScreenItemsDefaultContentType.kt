/*
 * Answers null for every song item, so the rows share a single content type.
 */
package com.obdenix.music.ui.tv

import com.obdenix.innertube.models.SongItem

internal object TvArtistScreenItemsDefaultContentType : Function1<SongItem?, Nothing?> {
    override fun invoke(it: SongItem?): Nothing? = null
}
