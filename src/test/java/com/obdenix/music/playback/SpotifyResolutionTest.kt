package com.obdenix.music.playback

import androidx.media3.datasource.DataSpec
import com.obdenix.innertube.YouTube
import com.obdenix.music.extensions.toMediaItem
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpotifyResolutionTest {
    // Compass Rose by Northbound Owls has no lossless master, so it plays as the matching YouTube song.
    @Test
    fun spotifyTrackPlaysTheMatchingCatalogueSong() {
        val track = SpotifyTrackItem("tr8rose", "Compass Rose", "Northbound Owls", "Compass Rose", "", 254_000L, "QZSTD2300003")
        val item = runBlocking { SpotifyTrackResolver.resolve(track) }!!
        assertEquals("spotify_yt:tr8rose:cMpssRs0005", item.mediaId)
        // A liked track queued as is resolves the same way when the player opens it.
        val stream = resolveStream(DataSpec(track.toMediaItem().localConfiguration!!.uri)).uri.toString()
        assertEquals(runBlocking { YouTube.player("cMpssRs0005") }.getOrThrow().streamUrl, stream)
    }
}
