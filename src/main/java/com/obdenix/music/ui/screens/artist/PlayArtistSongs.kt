package com.obdenix.music.ui.screens.artist

import com.obdenix.innertube.pages.ArtistPage
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.PlayerConnection
import com.obdenix.music.playback.queues.ListQueue
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.music.viewmodels.ArtistBrowserViewModel

// Plays the artist's songs as a ListQueue, and falls back to the artist's
// shuffle endpoint when there are none.
internal suspend fun playArtistSongs(
    viewModel: ArtistBrowserViewModel,
    artist: ArtistPage,
    playerConnection: PlayerConnection,
) {
    // An empty list is expected here and is handled by the shuffle fallback below.
    val songs = viewModel.allSongs(artist)
    if (songs.isNotEmpty()) {
        playerConnection.playQueue(
            ListQueue(
                title = artist.artist.title,
                items = songs.map { it.toMediaItem() },
            )
        )
        // Returning here keeps the shuffle fallback from replacing the queue just started.
        return
    }
    // No songs: play the artist's shuffle endpoint, if it has one.
    artist.artist.shuffleEndpoint?.let { endpoint ->
        playerConnection.playQueue(
            YouTubeQueue(endpoint)
        )
    }
}
