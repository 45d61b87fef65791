package com.obdenix.music.ui.screens.artist

import com.obdenix.innertube.models.ArtistItem

// Jumps to a related artist's own deck page by passing its id to onJumpToArtist.
internal class JumpToRelatedArtistAction(
    private val onJumpToArtist: (String) -> Unit,
    private val related: ArtistItem,
) : Function0<Unit> {
    /**
     * related is fixed at construction, so each instance always jumps to the same artist.
     */
    override fun invoke() {
        onJumpToArtist(related.id)
    }
}
