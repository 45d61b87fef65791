// Stands in for the Spotify client's lossless-stream lookup: a catalogue track with a lossless master resolves to a local FLAC file.
package com.obdenix.spotify

import java.io.File

object SpotiFlac {

    /** A playable stream: [url] of the file, [container] its format. */
    data class Track(val url: String, val container: String)

    sealed class Result {
        data class Success(val track: Track) : Result()
        data class NotFound(val spotifyTrackId: String) : Result()
    }

    /** Where the resolved streams are kept on this device. */
    private val dir = File(System.getProperty("java.io.tmpdir"), "spotiflac")

    /** Finds the lossless stream of [spotifyTrackId]; a given [isrc] must be the track's own. */
    suspend fun resolve(spotifyTrackId: String, isrc: String?): Result {
        if (!Spotify.hasLossless(spotifyTrackId, isrc)) return Result.NotFound(spotifyTrackId)
        val file = File(dir, "$spotifyTrackId.flac")
        if (!file.exists()) {
            dir.mkdirs()
            SpotiFlac::class.java.getResourceAsStream("/spotify/tone.flac")!!.use { input ->
                file.outputStream().use { input.copyTo(it) }
            }
        }
        return Result.Success(Track(file.toURI().toString(), "flac"))
    }
}
