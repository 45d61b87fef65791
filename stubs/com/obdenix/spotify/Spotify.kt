// Stands in for the Spotify client library and its web service: answers from stubs/spotify/catalogue.json, no network.
package com.obdenix.spotify

import com.obdenix.spotify.models.AlbumRef
import com.obdenix.spotify.models.ArtistRef
import com.obdenix.spotify.models.Image
import com.obdenix.spotify.models.Paging
import com.obdenix.spotify.models.PlaylistEntry
import com.obdenix.spotify.models.SavedAlbum
import com.obdenix.spotify.models.SavedTrack
import com.obdenix.spotify.models.SearchResponse
import com.obdenix.spotify.models.SpotifyAlbum
import com.obdenix.spotify.models.SpotifyArtist
import com.obdenix.spotify.models.SpotifyHomeFeed
import com.obdenix.spotify.models.SpotifyHomeFeedItem
import com.obdenix.spotify.models.SpotifyPlaylist
import com.obdenix.spotify.models.SpotifyTrack
import com.obdenix.spotify.models.SpotifyUser
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

object Spotify {

    /** Bearer token of every call; set from [SpotifyAuth]. */
    @Volatile var accessToken: String? = null

    /** A failed call: [status] as the web service would answer it. */
    class ApiException(val status: Int, message: String) : Exception("$status $message")

    // ── Catalogue ──

    @Serializable private class CatImage(val url: String, val width: Int? = null)
    @Serializable private class CatArtist(val id: String, val name: String, val images: List<CatImage> = emptyList())
    @Serializable private class CatAlbum(
        val id: String, val name: String, val artists: List<String>, val releaseDate: String? = null,
        val images: List<CatImage> = emptyList(), val tracks: List<String>,
    )
    @Serializable private class CatTrack(
        val id: String, val name: String, val artists: List<String>, val album: String, val durationMs: Long,
        val explicit: Boolean = false, val popularity: Int? = null, val isrc: String? = null, val lossless: Boolean = false,
    )
    @Serializable private class CatPlaylist(
        val id: String, val name: String, val description: String? = null, val owner: String? = null,
        val snapshotId: String? = null, val images: List<CatImage> = emptyList(), val tracks: List<String>,
    )
    @Serializable private class CatUser(val id: String, val displayName: String? = null)
    @Serializable private class CatLibrary(
        val tracks: List<String> = emptyList(), val albums: List<String> = emptyList(),
        val artists: List<String> = emptyList(), val playlists: List<String> = emptyList(),
    )
    @Serializable private class CatSection(val title: String? = null, val items: List<String>)
    @Serializable private class Catalogue(
        val user: CatUser, val artists: List<CatArtist>, val albums: List<CatAlbum>, val tracks: List<CatTrack>,
        val playlists: List<CatPlaylist>, val library: CatLibrary, val home: List<CatSection>,
    )

    private val catalogue: Catalogue by lazy {
        val text = Spotify::class.java.getResourceAsStream("/spotify/catalogue.json")!!.bufferedReader().use { it.readText() }
        Json.decodeFromString(Catalogue.serializer(), text)
    }
    private val artists by lazy { catalogue.artists.associateBy { it.id } }
    private val albums by lazy { catalogue.albums.associateBy { it.id } }
    private val tracks by lazy { catalogue.tracks.associateBy { it.id } }
    private val playlists by lazy { catalogue.playlists.associateBy { it.id } }

    /** The signed-in user's library, newest first: saving and removing change what later calls return. */
    private val library by lazy {
        mapOf(
            "track" to catalogue.library.tracks.toMutableList(),
            "album" to catalogue.library.albums.toMutableList(),
            "artist" to catalogue.library.artists.toMutableList(),
            "playlist" to catalogue.library.playlists.toMutableList(),
        )
    }

    /** Whether the catalogue's track [id] has a lossless master (read by [SpotiFlac]). */
    internal fun hasLossless(id: String, isrc: String?): Boolean =
        tracks[id]?.let { it.lossless && (isrc == null || isrc == it.isrc) } == true

    // ── Calls ──

    suspend fun me(): Result<SpotifyUser> = call(user = true) {
        SpotifyUser(catalogue.user.id, catalogue.user.displayName)
    }

    /** Every query word must appear among an item's words; [type] is a comma list of track, album, artist, playlist. */
    suspend fun search(query: String, limit: Int = 20, type: String = "track,album,artist,playlist"): Result<SearchResponse> = call {
        val words = words(query)
        if (words.isEmpty()) throw ApiException(400, "empty query")
        val types = type.split(',').map { it.trim() }
        fun matches(vararg texts: String?) = words(texts.filterNotNull().joinToString(" ")).containsAll(words)
        SearchResponse(
            tracks = if ("track" in types) page(catalogue.tracks.filter { t ->
                matches(t.name, albums[t.album]?.name, *t.artists.map { artists[it]?.name }.toTypedArray())
            }.map { track(it) }, limit, 0) else null,
            albums = if ("album" in types) page(catalogue.albums.filter { a ->
                matches(a.name, *a.artists.map { artists[it]?.name }.toTypedArray())
            }.map { album(it, withTracks = false) }, limit, 0) else null,
            artists = if ("artist" in types) page(catalogue.artists.filter { matches(it.name) }.map { artist(it) }, limit, 0) else null,
            playlists = if ("playlist" in types) page(catalogue.playlists.filter { matches(it.name, it.description) }
                .map { playlist(it).copy(tracks = null) }, limit, 0) else null,
        )
    }

    suspend fun myPlaylists(limit: Int): Result<Paging<SpotifyPlaylist>> = call(user = true) {
        page(saved("playlist").map { playlist(playlists.getValue(it)) }, limit, 0)
    }

    suspend fun playlistTracks(playlistId: String, limit: Int): Result<Paging<PlaylistEntry>> = call {
        val p = playlists[playlistId] ?: throw ApiException(404, "playlist $playlistId")
        page(p.tracks.map { PlaylistEntry(tracks[it]?.let(::track)) }, limit, 0)
    }

    suspend fun album(albumId: String): Result<SpotifyAlbum> = call {
        album(albums[albumId] ?: throw ApiException(404, "album $albumId"), withTracks = true)
    }

    suspend fun likedSongs(limit: Int, offset: Int = 0): Result<Paging<SavedTrack>> = call(user = true) {
        page(saved("track").map { SavedTrack(track(tracks.getValue(it))) }, limit, offset)
    }

    suspend fun saveTracks(ids: List<String>): Result<Unit> = saveToLibrary(ids.map { "spotify:track:$it" })

    suspend fun removeSavedTracks(ids: List<String>): Result<Unit> = removeFromLibrary(ids.map { "spotify:track:$it" })

    /** Saves `spotify:{type}:{id}` items; an item already saved moves to the front. */
    suspend fun saveToLibrary(uris: List<String>): Result<Unit> = call(user = true) {
        val items = uris.map(::libraryItem)
        // There is no cap on the number of items, whereas the Web API takes at most 50 ids per
        // save or remove request.
        synchronized(library) {
            for ((type, id) in items) library.getValue(type).run { remove(id); add(0, id) }
        }
    }

    suspend fun removeFromLibrary(uris: List<String>): Result<Unit> = call(user = true) {
        val items = uris.map(::libraryItem)
        synchronized(library) {
            for ((type, id) in items) library.getValue(type).remove(id)
        }
    }

    suspend fun myAlbums(limit: Int): Result<Paging<SavedAlbum>> = call(user = true) {
        page(saved("album").map { SavedAlbum(album(albums.getValue(it), withTracks = false)) }, limit, 0)
    }

    suspend fun myArtists(limit: Int): Result<Paging<SpotifyArtist>> = call(user = true) {
        page(saved("artist").map { artist(artists.getValue(it)) }, limit, 0)
    }

    /** The artist's ten most popular tracks, own and shared ones. */
    suspend fun artistTopTracks(artistId: String): Result<List<SpotifyTrack>> = call {
        if (artistId !in artists) throw ApiException(404, "artist $artistId")
        catalogue.tracks.filter { artistId in it.artists }.sortedByDescending { it.popularity ?: 0 }.take(10).map { track(it) }
    }

    suspend fun artist(artistId: String): Result<SpotifyArtist> = call {
        artist(artists[artistId] ?: throw ApiException(404, "artist $artistId"))
    }

    suspend fun track(trackId: String): Result<SpotifyTrack> = call {
        track(tracks[trackId] ?: throw ApiException(404, "track $trackId"))
    }

    /** The home sections, each cut to [sectionItemsLimit] items; needs a signed-in user. */
    suspend fun home(sectionItemsLimit: Int): Result<SpotifyHomeFeed> = call(user = true) {
        SpotifyHomeFeed(catalogue.home.map { section ->
            SpotifyHomeFeed.Section(section.title, section.items.take(sectionItemsLimit).map { uri ->
                val (type, id) = uri.split(':').let { it[1] to it[2] }
                when (type) {
                    "playlist" -> playlists.getValue(id).let {
                        SpotifyHomeFeedItem.Playlist(it.id, it.name, it.images.firstOrNull()?.url, it.tracks.size, it.description)
                    }
                    "album" -> album(albums.getValue(id), withTracks = false).let {
                        SpotifyHomeFeedItem.Album(it.id, it.name, it.artists, it.images.firstOrNull()?.url)
                    }
                    else -> artists.getValue(id).let { SpotifyHomeFeedItem.Artist(it.id, it.name, it.images.firstOrNull()?.url) }
                }
            })
        })
    }

    // ── Helpers ──

    /** Runs [block] when the bearer token is live (and a user's, for [user] calls); otherwise fails as the service would. */
    private inline fun <T> call(user: Boolean = false, block: () -> T): Result<T> = runCatching {
        val token = SpotifyAuth.valid(accessToken) ?: throw ApiException(401, "no valid access token")
        if (user && token.isAnonymous) throw ApiException(403, "anonymous token has no user library")
        block()
    }

    private fun words(text: String): Set<String> =
        text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }.toSet()

    /**
     * Any limit is accepted here, whereas the Web API answers 400 for a limit above 50.
     */
    private fun <T> page(all: List<T>, limit: Int, offset: Int): Paging<T> =
        Paging(all.drop(offset).take(limit), all.size, limit, offset)

    private fun saved(type: String): List<String> = synchronized(library) { library.getValue(type).toList() }

    /** `spotify:{type}:{id}` of a catalogue item, as (type, id). */
    private fun libraryItem(uri: String): Pair<String, String> {
        val parts = uri.split(':')
        val known = parts.size == 3 && parts[0] == "spotify" && when (parts[1]) {
            "track" -> parts[2] in tracks
            "album" -> parts[2] in albums
            "artist" -> parts[2] in artists
            "playlist" -> parts[2] in playlists
            else -> false
        }
        if (!known) throw ApiException(404, "no item $uri")
        return parts[1] to parts[2]
    }

    private fun images(list: List<CatImage>) = list.map { Image(it.url, it.width) }

    private fun artistRefs(ids: List<String>) = ids.map { ArtistRef(it, artists[it]?.name ?: it) }

    private fun artist(a: CatArtist) = SpotifyArtist(a.id, a.name, images(a.images))

    private fun track(t: CatTrack) = SpotifyTrack(
        id = t.id,
        name = t.name,
        artists = artistRefs(t.artists),
        album = albums[t.album]?.let { AlbumRef(it.id, it.name, images(it.images)) },
        durationMs = t.durationMs,
        explicit = t.explicit,
        popularity = t.popularity,
        isrc = t.isrc,
    )

    /**
     * With tracks, the whole track list comes back in one page whose limit equals its size,
     * whereas the Web API's album object pages its tracks at most 50 at a time.
     */
    private fun album(a: CatAlbum, withTracks: Boolean) = SpotifyAlbum(
        id = a.id,
        name = a.name,
        artists = artistRefs(a.artists),
        images = images(a.images),
        releaseDate = a.releaseDate,
        totalTracks = a.tracks.size,
        tracks = if (withTracks) a.tracks.mapNotNull { tracks[it] }.map { track(it) }.let { Paging(it, it.size, it.size, 0) } else null,
    )

    private fun playlist(p: CatPlaylist) = SpotifyPlaylist(
        id = p.id,
        name = p.name,
        description = p.description,
        images = images(p.images),
        owner = SpotifyPlaylist.Owner(p.owner),
        tracks = SpotifyPlaylist.TrackCount(p.tracks.size),
        snapshotId = p.snapshotId,
    )
}
