package com.velrabex.spotifywrapper

import com.obdenix.spotify.Spotify
import com.obdenix.spotify.models.SpotifyHomeFeed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * SpotifyApiClient wraps obdenix-spotify's Spotify object and maps its
 * models to this package's models.
 *
 * All methods return Result<T> and are suspend functions.
 * Network calls run on Dispatchers.IO.
 */
class SpotifyApiClient {

    // ─── Auth ─────────────────────────────────────────────────────────────────

    /**
     * Access token held by the shared Spotify object; empty when none is set.
     */
    var accessToken: String
        get() = Spotify.accessToken ?: ""
        set(value) { Spotify.accessToken = value }

    /** Token expiry time in milliseconds. */
    @Volatile var tokenExpiryMs: Long = 0L

    /**
     * Returns the Spotify web login URL to open in a WebView.
     * [state] is not used.
     */
    fun buildAuthUrl(state: String): String = buildString {
        // The URL carries no state parameter, so the caller's state never comes back to it.
        append("https://accounts.spotify.com/en/login?")
        append("continue=https%3A%2F%2Fopen.spotify.com%2F&method=password&allow_password=1&allow_signup=1")
    }

    /**
     * Always fails: OAuth code exchange is disabled, login goes through the WebView.
     */
    suspend fun exchangeCodeForToken(code: String): Result<SpotifyTokenResponse> {
        // Callers must take the failure path. No token is ever produced here.
        return Result.failure(Exception("OAuth disabled — use the WebView login"))
    }

    /**
     * Always fails: OAuth token refresh is disabled, login goes through the WebView.
     */
    suspend fun refreshAccessToken(refreshToken: String): Result<SpotifyTokenResponse> {
        return Result.failure(Exception("OAuth disabled — use the WebView login"))
    }

    /**
     * Always fails: client credentials are disabled, the user has to log in.
     */
    suspend fun getClientCredentialsToken(): Result<SpotifyTokenResponse> {
        return Result.failure(Exception("Client credentials disabled — log in with your Spotify account"))
    }

    /** Does nothing. */
    suspend fun ensureToken(refreshToken: String? = null) {
    }

    // ─── Search ────────────────────────────────────────────────────────────────

    suspend fun searchTracks(query: String, limit: Int = 20): Result<List<SpotifyTrack>> = withContext(Dispatchers.IO) {
        runCatching {
            // A null tracks section gives an empty list, not a failure. Exceptions from getOrThrow
            // end up in the returned Result.
            Spotify.search(query, limit, "track").getOrThrow().tracks?.items?.mapNotNull { wrapTrack(it) } ?: emptyList()
        }
    }

    data class SearchAllResults(
        val tracks: List<SpotifyTrack>,
        val albums: List<SpotifyAlbum>,
        val playlists: List<SpotifyPlaylist>,
        val artists: List<SpotifyArtistItem> = emptyList()
    )

    /**
     * Search tracks, albums, playlists and artists.
     */
    suspend fun searchAll(query: String, limit: Int = 10): Result<SearchAllResults> = withContext(Dispatchers.IO) {
        runCatching {
            // No type is passed, so one request returns all four sections. A section that is null
            // becomes an empty list.
            val response = Spotify.search(query, limit).getOrThrow()
            SearchAllResults(
                tracks = response.tracks?.items?.mapNotNull { wrapTrack(it) } ?: emptyList(),
                albums = response.albums?.items?.mapNotNull { wrapAlbum(it) } ?: emptyList(),
                playlists = response.playlists?.items?.mapNotNull { wrapPlaylist(it) } ?: emptyList(),
                artists = response.artists?.items?.map {
                    // The narrowest image wins. A missing width counts as Int.MAX_VALUE, so such
                    // an image is picked only when no image has a width. With no images, imageUrl
                    // is "".
                    SpotifyArtistItem(
                        id = it.id,
                        name = it.name,
                        imageUrl = it.images.minByOrNull { img -> img.width ?: Int.MAX_VALUE }?.url ?: "",
                    )
                } ?: emptyList(),
            )
        }
    }

    // ─── Playlists ─────────────────────────────────────────────────────────────

    suspend fun getUserPlaylists(limit: Int = 50): Result<List<SpotifyPlaylist>> = withContext(Dispatchers.IO) {
        runCatching {
            Spotify.myPlaylists(limit).getOrThrow().items.map { wrapPlaylist(it) }
        }
    }

    suspend fun getPlaylistTracks(playlistId: String, limit: Int = 100): Result<List<SpotifyTrack>> = withContext(Dispatchers.IO) {
        runCatching {
            // Items whose track is null are dropped, so the list can be shorter than limit.
            Spotify.playlistTracks(playlistId, limit).getOrThrow().items.mapNotNull {
                it.track?.let { t -> wrapTrack(t) }
            }
        }
    }

    /**
     * Errors are swallowed, so 0 means either an empty playlist or a failed call. Callers can't
     * tell the two apart.
     */
    suspend fun getPlaylistTrackCount(playlistId: String): Int = withContext(Dispatchers.IO) {
        runCatching {
            // Fetch with limit=1 to get the total count in paging metadata
            val paging = Spotify.playlistTracks(playlistId, limit = 1).getOrThrow()
            // total comes from the paging metadata and covers the whole playlist, so limit = 1
            // still gives the full count.
            paging.total
        }.getOrElse { 0 }
    }

    /**
     * As with playlists, 0 is returned both for an album with no tracks and for a failed call.
     */
    suspend fun getAlbumTrackCount(albumId: String): Int = withContext(Dispatchers.IO) {
        runCatching {
            Spotify.album(albumId).getOrThrow().totalTracks
        }.getOrElse { 0 }
    }

    suspend fun getAlbum(albumId: String): Result<SpotifyAlbum> = withContext(Dispatchers.IO) {
        runCatching {
            val a = Spotify.album(albumId).getOrThrow()
            wrapAlbum(a)
        }
    }

    // ─── Library ───────────────────────────────────────────────────────────────

    suspend fun getLikedTracks(limit: Int = 50): Result<List<SpotifyTrack>> = withContext(Dispatchers.IO) {
        runCatching {
            // Offset is fixed at 0, so only the first page of up to limit liked tracks comes back.
            Spotify.likedSongs(limit, 0).getOrThrow().items.mapNotNull {
                it.track?.let { t -> wrapTrack(t) }
            }
        }
    }

    /** Like (save to library) a list of track IDs. */
    suspend fun addToLibrary(trackIds: List<String>): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            Spotify.saveTracks(trackIds).getOrThrow()
        }
    }

    suspend fun removeFromLibrary(trackIds: List<String>): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            Spotify.removeSavedTracks(trackIds).getOrThrow()
        }
    }

    /** Save an item to library by URI. */
    suspend fun addToLibraryUri(uri: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            Spotify.saveToLibrary(listOf(uri)).getOrThrow()
        }
    }

    /** Remove an item from library by URI. */
    suspend fun removeFromLibraryUri(uri: String): Result<Unit> = withContext(Dispatchers.IO) {
        runCatching {
            Spotify.removeFromLibrary(listOf(uri)).getOrThrow()
        }
    }

    /** Get saved albums. */
    suspend fun getUserAlbums(limit: Int = 50): Result<List<SpotifyAlbum>> = withContext(Dispatchers.IO) {
        runCatching {
            Spotify.myAlbums(limit).getOrThrow().items.mapNotNull { item ->
                val album = item.album ?: return@mapNotNull null
                wrapAlbum(album)
            }
        }
    }

    /** Get followed artists. */
    suspend fun getUserArtists(limit: Int = 50): Result<List<SpotifyArtistItem>> = withContext(Dispatchers.IO) {
        runCatching {
            // The artist image is chosen the same way as in searchAll: the narrowest image, or
            // "" when there are none.
            Spotify.myArtists(limit).getOrThrow().items.map {
                SpotifyArtistItem(
                    id = it.id,
                    name = it.name,
                    imageUrl = it.images.minByOrNull { img -> img.width ?: Int.MAX_VALUE }?.url ?: "",
                )
            }
        }
    }

    /** Get top tracks for an artist. */
    suspend fun getArtistTopTracks(artistId: String): Result<List<SpotifyTrack>> = withContext(Dispatchers.IO) {
        runCatching {
            Spotify.artistTopTracks(artistId).getOrThrow().mapNotNull { wrapTrack(it) }
        }
    }

    /** Get a single artist by ID. */
    suspend fun getArtist(artistId: String): Result<SpotifyArtistItem> = withContext(Dispatchers.IO) {
        runCatching {
            Spotify.artist(artistId).getOrThrow().let {
                SpotifyArtistItem(
                    id = it.id,
                    name = it.name,
                    imageUrl = it.images.minByOrNull { img -> img.width ?: Int.MAX_VALUE }?.url ?: "",
                )
            }
        }
    }

    /** Resolve a track by ID. */
    suspend fun getTrack(trackId: String): Result<SpotifyTrack> = withContext(Dispatchers.IO) {
        runCatching {
            val t = Spotify.track(trackId).getOrThrow()
            wrapTrack(t)
        }
    }

    /** Get the personalised home feed. */
    suspend fun getHomeFeed(sectionItemsLimit: Int = 20): Result<SpotifyHomeFeed> = withContext(Dispatchers.IO) {
        runCatching {
            Spotify.home(sectionItemsLimit).getOrThrow()
        }
    }

    // ─── Mapping from obdenix-spotify models to this package's models ──────
    // Image choice: first image 200–400 px wide, else the first image, else "".

    private fun wrapTrack(t: com.obdenix.spotify.models.SpotifyTrack): com.velrabex.spotifywrapper.SpotifyTrack {
        // With widths 640, 300 and 64, the 300 px image is used. If none is 200–400 wide, the
        // first image is used, so list order decides. With no album or no images the URL is "".
        val imgUrl = t.album?.images?.firstOrNull { it.width in 200..400 }?.url
            ?: t.album?.images?.firstOrNull()?.url ?: ""
        return com.velrabex.spotifywrapper.SpotifyTrack(
            id = t.id,
            title = t.name,
            artists = t.artists.map { it.name },
            artistIds = t.artists.mapNotNull { it.id },
            albumName = t.album?.name ?: "",
            albumId = t.album?.id ?: "",
            imageUrl = imgUrl,
            durationMs = t.durationMs,
            explicit = t.explicit,
            popularity = t.popularity ?: 0,
            isrc = t.isrc,
        )
    }

    /**
     * The image rule is the same as for tracks. A missing owner, description, track total or
     * snapshot becomes "" or 0.
     */
    private fun wrapPlaylist(p: com.obdenix.spotify.models.SpotifyPlaylist): SpotifyPlaylist {
        val imgUrl = p.images.firstOrNull { it.width in 200..400 }?.url
            ?: p.images.firstOrNull()?.url ?: ""
        return SpotifyPlaylist(
            id = p.id,
            name = p.name,
            description = p.description ?: "",
            imageUrl = imgUrl,
            ownerName = p.owner?.displayName ?: "",
            trackCount = p.tracks?.total ?: 0,
            snapshotId = p.snapshotId ?: "",
        )
    }

    private fun wrapAlbum(a: com.obdenix.spotify.models.SpotifyAlbum): SpotifyAlbum {
        val imgUrl = a.images.firstOrNull { it.width in 200..400 }?.url
            ?: a.images.firstOrNull()?.url ?: ""
        // Album tracks are mapped only when the response includes them. Otherwise tracks is empty
        // while totalTracks still holds the count.
        val tracks = a.tracks?.items?.mapNotNull { wrapTrack(it) } ?: emptyList()
        return SpotifyAlbum(
            id = a.id,
            name = a.name,
            artists = a.artists.map { it.name },
            imageUrl = imgUrl,
            releaseDate = a.releaseDate ?: "",
            trackCount = a.totalTracks,
            tracks = tracks,
        )
    }

    companion object {
        const val REDIRECT_URI = "obdenix://spotify-callback"

        val SCOPES = listOf(
            "playlist-read-private",
            "playlist-read-collaborative",
            "user-library-read",
            "user-library-modify",
            "playlist-modify-public",
            "playlist-modify-private",
        )
    }
}
