/*
 * Maps an artist to its name, in the form a joinToString transform takes.
 */
package com.obdenix.music.ui.tv

import com.obdenix.innertube.models.Artist

internal object TvPlaylistScreenArtistName : Function1<Artist, CharSequence> {
    override fun invoke(it: Artist): CharSequence = it.name
}
