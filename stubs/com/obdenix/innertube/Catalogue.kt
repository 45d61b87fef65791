// Stands in for the YouTube Music servers: the catalogue the YouTube object answers from (innertube/catalogue.json).
package com.obdenix.innertube

import com.obdenix.innertube.models.Album
import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.Artist
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.innertube.models.YTItem
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@Serializable
internal class CatalogueFile(
    // audio file name to its length in seconds
    val audio: Map<String, Int>,
    val artists: List<ArtistEntry>,
    val albums: List<AlbumEntry>,
    val playlists: List<PlaylistEntry>,
    val library: LibraryEntry,
    val home: HomeEntry,
)

/** The signed-in account's library as the servers first hold it (ids). */
@Serializable
internal class LibraryEntry(
    val likedSongs: List<String>,
    val albums: List<String>,
    val artists: List<String>,
    val playlists: List<String>,
)

@Serializable
internal class ArtistEntry(
    val id: String,
    val name: String,
    val subscribers: String? = null,
    val monthlyListeners: String? = null,
    val related: List<String> = emptyList(),
)

@Serializable
internal class AlbumEntry(
    val id: String,
    val playlistId: String,
    val title: String,
    val artists: List<String>,
    val year: Int? = null,
    val songs: List<SongEntry>,
)

@Serializable
internal class SongEntry(
    val id: String,
    val title: String,
    val audio: String,
    // artist ids; the album's when absent
    val artists: List<String>? = null,
    val explicit: Boolean = false,
    // synced (LRC) lyrics
    val lyrics: String? = null,
)

@Serializable
internal class PlaylistEntry(
    val id: String,
    val title: String,
    val author: String? = null,
    val songs: List<String>,
)

@Serializable
internal class HomeEntry(
    val chips: List<ChipEntry>,
    val sections: List<SectionEntry>,
)

@Serializable
internal class ChipEntry(val title: String, val params: String)

@Serializable
internal class SectionEntry(
    val title: String,
    // params of the chips that show this section
    val chips: List<String> = emptyList(),
    // "song:id", "album:id", "artist:id" or "playlist:id"
    val items: List<String>,
)

/** The catalogue as the client's models, with lookups by id. */
internal class Catalogue(val file: CatalogueFile) {
    private val artistsById = file.artists.associateBy { it.id }

    // Artists, and the playlists below, are built with no thumbnail, whereas YouTube Music's
    // servers send thumbnail images with them.
    val artists: List<ArtistItem> = file.artists.map { a ->
        ArtistItem(
            id = a.id,
            title = a.name,
            thumbnail = null,
            channelId = a.id,
            shuffleEndpoint = WatchEndpoint(playlistId = ARTIST_RADIO + a.id, params = SHUFFLE),
            radioEndpoint = WatchEndpoint(playlistId = ARTIST_RADIO + a.id),
        )
    }
    val albums: List<AlbumItem> = file.albums.map { a ->
        AlbumItem(id = a.id, title = a.title, artists = a.artists.map(::credit), year = a.year, playlistId = a.playlistId)
    }
    val songs: List<SongItem> = file.albums.flatMap { a ->
        a.songs.map { s ->
            SongItem(
                id = s.id,
                title = s.title,
                artists = (s.artists ?: a.artists).map(::credit),
                album = Album(a.title, a.id),
                duration = file.audio.getValue(s.audio),
                explicit = s.explicit,
                endpoint = WatchEndpoint(videoId = s.id, playlistId = a.playlistId),
            )
        }
    }
    private val songEntries = file.albums.flatMap { it.songs }.associateBy { it.id }
    private val songsById = songs.associateBy { it.id }
    val playlists: List<PlaylistItem> = file.playlists.map { p ->
        PlaylistItem(id = p.id, title = p.title, author = p.author?.let { Artist(it, null) }, songCountText = "${p.songs.size} songs", thumbnail = null)
    }

    // The account's library; subscribing and unsubscribing change it for as long as the process runs.
    val likedSongIds: MutableSet<String> = file.library.likedSongs.toMutableSet()
    val libraryAlbumIds: MutableSet<String> = file.library.albums.toMutableSet()
    val subscriptions: MutableSet<String> = file.library.artists.toMutableSet()
    val libraryPlaylistIds: MutableSet<String> = file.library.playlists.toMutableSet()

    fun artist(id: String) = artists.firstOrNull { it.id == id }
    fun artistEntry(id: String) = artistsById[id]
    fun album(id: String) = albums.firstOrNull { it.id == id }
    fun song(id: String) = songsById[id]
    fun songEntry(id: String) = songEntries[id]
    fun playlist(id: String) = playlists.firstOrNull { it.id == id }

    fun albumSongs(albumId: String) = songs.filter { it.album?.id == albumId }
    fun artistSongs(artistId: String) = songs.filter { s -> s.artists.any { it.id == artistId } }
    fun artistAlbums(artistId: String) = albums.filter { a -> a.artists.orEmpty().any { it.id == artistId } }
    fun playlistSongs(id: String) = file.playlists.first { it.id == id }.songs.mapNotNull(::song)

    /** A home section's item reference ("kind:id") as its item. */
    fun item(ref: String): YTItem? {
        val (kind, id) = ref.split(':', limit = 2).takeIf { it.size == 2 } ?: return null
        return when (kind) {
            "song" -> song(id)
            "album" -> album(id)
            "artist" -> artist(id)
            "playlist" -> playlist(id)
            else -> null
        }
    }

    private fun credit(artistId: String) = Artist(artistsById.getValue(artistId).name, artistId)

    companion object {
        // the liked songs as a playlist
        const val LIKED = "LM"
        // an artist's radio playlist: this prefix and the artist id
        const val ARTIST_RADIO = "RDAO"
        const val SHUFFLE = "shuffle"

        private val json = Json { ignoreUnknownKeys = true }

        fun load(): Catalogue {
            val text = Catalogue::class.java.getResourceAsStream("/innertube/catalogue.json")
                ?.use { it.readBytes().decodeToString() }
                ?: error("innertube/catalogue.json is not on the class path")
            return Catalogue(json.decodeFromString<CatalogueFile>(text))
        }

        /** The class-path URL (file: when run from classes) of a shipped audio file. */
        fun audioUrl(file: String): String =
            Catalogue::class.java.getResource("/innertube/audio/$file")?.toString()
                ?: error("innertube/audio/$file is not on the class path")
    }
}
