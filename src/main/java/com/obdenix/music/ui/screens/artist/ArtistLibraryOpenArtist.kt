/*
 * Click callback that takes no arguments and passes the captured artist's id to onOpenArtist when
 * invoked.
 */
package com.obdenix.music.ui.screens.artist

import com.obdenix.innertube.models.ArtistItem

internal class ArtistLibraryOpenArtist(
    private val onOpenArtist: (String) -> Unit,
    private val artist: ArtistItem,
) : () -> Unit {
    override fun invoke() {
        onOpenArtist(artist.id)
    }
}
