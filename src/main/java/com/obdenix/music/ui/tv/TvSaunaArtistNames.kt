/*
 * Gives an innertube artist's name as the text used when joining artist credits.
 */
package com.obdenix.music.ui.tv

import com.obdenix.innertube.models.Artist

internal object TvSaunaArtistNames : (Artist) -> CharSequence {
    override fun invoke(artist: Artist): CharSequence = artist.name
}
