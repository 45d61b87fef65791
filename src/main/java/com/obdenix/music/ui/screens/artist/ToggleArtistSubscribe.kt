/*
 * Forwards an artist to the view model's toggleSubscribe, so it can be passed wherever an
 * (ArtistItem) -> Unit callback is expected.
 */
package com.obdenix.music.ui.screens.artist

import com.obdenix.innertube.models.ArtistItem
import com.obdenix.music.viewmodels.ArtistBrowserViewModel

internal class ToggleArtistSubscribe(
    private val viewModel: ArtistBrowserViewModel,
) : Function1<ArtistItem, Unit> {
    override fun invoke(artist: ArtistItem) {
        viewModel.toggleSubscribe(artist)
    }
}
