/*
 * Maps an artist entity to its name, for use as a joinToString transform.
 */
package com.obdenix.music.ui.tv

import com.obdenix.music.db.entities.ArtistEntity

internal object TvSaunaAlbumArtistNames : (ArtistEntity) -> CharSequence {
    override fun invoke(artist: ArtistEntity): CharSequence = artist.name
}
