package com.obdenix.music.playback

import android.net.Uri
import androidx.media3.common.MediaItem
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.models.MediaMetadata
import com.obdenix.spotify.SpotiFlac
import com.obdenix.spotify.SpotifyMapper
import com.velrabex.spotifywrapper.SpotifyTrackItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Resolves a Spotify track to something playable:
 *   1. Try FLAC first (com.obdenix.spotify.SpotiFlac)
 *   2. Fallback to YouTube music search
 *
 * Returns a MediaItem already tagged with MediaMetadata so the player
 * knows it's a Spotify-sourced track.
 */
object SpotifyTrackResolver {

    /** True when [mediaId] (spotify_flac:<id> or spotify_yt:<id>:<ytId>) was resolved from [track]. */
    fun isCurrent(mediaId: String?, track: SpotifyTrackItem): Boolean =
        mediaId == "spotify_flac:${track.id}" || mediaId?.startsWith("spotify_yt:${track.id}:") == true

    // ── Lossless session breaker ───────────────────────────────────────────────
    // Once the lossless lookup fails (timeout / no match), stop burning the
    // network for LOSSLESS_COOLDOWN_MS and go straight to YT.
    @Volatile private var losslessDownAt: Long = 0L
    private const val  LOSSLESS_COOLDOWN_MS = 60_000L

    /**
     * Honours the "Prefer Lossless" user setting (default TRUE).
     */
    @Volatile var losslessEnabled: Boolean = true

    /**
     * Resolve a Spotify track to a MediaItem ready for ExoPlayer.
     * Returns null if neither FLAC nor YouTube can serve it.
     */
    suspend fun resolve(track: SpotifyTrackItem): MediaItem? = withContext(Dispatchers.IO) {
        // losslessDownAt starts at 0, so the first call never skips; after a failure at time t,
        // lookups are skipped until t + 60 000 ms.
        val skipSpotify = System.currentTimeMillis() - losslessDownAt < LOSSLESS_COOLDOWN_MS
        val losslessOff = !losslessEnabled

        // ── 1. Try SpotiFlac (FLAC) — skip if in cooldown OR pref off ──────────
        if (track.id.isNotBlank() && !skipSpotify && !losslessOff) {
            // A timeout yields null, which counts as a failure below and trips the cooldown.
            val result = withTimeoutOrNull(3_500L) {  // cap each lossless attempt at 3.5 s
                SpotiFlac.resolve(track.id, track.isrc)
            }

            // A Success whose container is not "flac" falls through to YouTube without starting
            // the cooldown, because it is still a Success.
            if (result is SpotiFlac.Result.Success && result.track.container == "flac") {
                val flac       = result.track
                val spotifyId  = "spotify_flac:${track.id}"
                // Splits on commas, so "A, B" becomes two artists, "A" and "B", each with a null
                // id.
                val artistList = track.artist.split(",").map { MediaMetadata.Artist(null, it.trim()) }
                val metadata   = MediaMetadata(
                    id         = spotifyId,
                    title      = track.title,
                    artists    = artistList,
                    duration   = (track.durationMs / 1000).toInt(),
                    thumbnailUrl = track.imageUrl,
                    album      = track.album.takeIf { it.isNotBlank() }
                        ?.let { MediaMetadata.Album("spotify_album:${track.id}", it) },
                )
                // The custom cache key ties cached data to the Spotify id rather than the stream
                // URL, so a changed URL still reuses the cache.
                return@withContext MediaItem.Builder()
                    .setMediaId(spotifyId)
                    .setUri(flac.url)
                    .setCustomCacheKey(spotifyId)
                    .setTag(metadata)
                    .setMediaMetadata(
                        androidx.media3.common.MediaMetadata.Builder()
                            .setTitle(track.title)
                            .setArtist(track.artist)
                            .setAlbumTitle(track.album)
                            .setArtworkUri(Uri.parse(track.imageUrl))
                            .build()
                    )
                    .build()
            }

            // ── Session-breaker: lossless lookup failed or timed out ───────────
            // Record the failure timestamp so every subsequent track skips
            // straight to YouTube for the next 60 s — no repeated timeouts.
            if (result !is SpotiFlac.Result.Success) {
                losslessDownAt = System.currentTimeMillis()
            }
        }

        // ── 2. YouTube fallback with confidence-scored matching ───────────────
        // Results are scored with SpotifyMapper instead of taking the first item.
        val query  = "${track.title} ${track.artist}"
        // A failed search returns null at once; there is no retry.
        val result = YouTube.search(query, YouTube.SearchFilter.FILTER_SONG).getOrNull()
            ?: return@withContext null
        val songs = result.items.filterIsInstance<SongItem>()
        if (songs.isEmpty()) return@withContext null

        // Precompute criteria once for this Spotify track, then score every result.
        val criteria = SpotifyMapper.precompute(
            track.title, track.artist,
            track.durationMs.toInt()
        )
        var bestSong  : SongItem? = null
        // Starting at 0.0 means a song must score strictly above zero; if none does, bestSong
        // stays null and the method returns null.
        var bestScore : Double    = 0.0
        for (song in songs) {
            val s = SpotifyMapper.matchScorePrecomputed(
                criteria,
                song.title,
                song.artists.joinToString(", ") { it.name },
                song.duration
            )
            if (s > bestScore) { bestScore = s; bestSong = song }
            // The break comes after the best-song update, so the song that hits the threshold is
            // the one kept.
            if (s >= SpotifyMapper.earlyExitThreshold()) break  // good enough, stop early
        }
        val song = bestSong ?: return@withContext null

        // Including the YouTube id gives a different media id whenever the same Spotify track
        // matches a different song.
        val ytSpotifyId = "spotify_yt:${track.id}:${song.id}"
        val artistList  = track.artist.split(",").map { MediaMetadata.Artist(null, it.trim()) }
        val metadata    = MediaMetadata(
            id           = ytSpotifyId,
            title        = track.title,
            artists      = artistList,
            duration     = (track.durationMs / 1000).toInt(),
            thumbnailUrl = track.imageUrl,
            album        = track.album.takeIf { it.isNotBlank() }
                ?.let { MediaMetadata.Album("spotify_album:${track.id}", it) },
        )

        // buildUpon keeps what toMediaItem set, then replaces the id, tag and metadata with the
        // Spotify values.
        song.toMediaItem()
            .buildUpon()
            .setMediaId(ytSpotifyId)
            .setTag(metadata)
            .setMediaMetadata(
                androidx.media3.common.MediaMetadata.Builder()
                    .setTitle(track.title)
                    .setArtist(track.artist)
                    .setAlbumTitle(track.album)
                    .setArtworkUri(Uri.parse(track.imageUrl))
                    .build()
            )
            .build()
    }
}
