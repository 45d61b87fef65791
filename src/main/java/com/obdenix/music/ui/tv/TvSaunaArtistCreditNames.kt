/*
 * Maps an innertube artist to its name, for use as a joinToString transform.
 */
package com.obdenix.music.ui.tv

import com.obdenix.innertube.models.Artist

internal object TvSaunaArtistCreditNames : (Artist) -> CharSequence {
    override fun invoke(artist: Artist): CharSequence = artist.name
}
