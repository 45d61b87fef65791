/*
 * Each sync method switches to the IO dispatcher and fetches one library list from YouTube. It
 * writes entities, marks each item, and then clears the mark of every id outside the fetched list.
 * Liked songs and saved playlists page through playlistSongs. subscribeChannel instead throws its
 * failure to the caller and runs on the caller's dispatcher.
 */
package com.obdenix.music.utils

import android.content.Context
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.AlbumItem
import com.obdenix.innertube.models.ArtistItem
import com.obdenix.innertube.models.PlaylistItem
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.AlbumArtistMap
import com.obdenix.music.db.entities.AlbumEntity
import com.obdenix.music.db.entities.ArtistEntity
import com.obdenix.music.db.entities.PlaylistEntity
import com.obdenix.music.db.entities.SongAlbumMap
import com.obdenix.music.models.toMediaMetadata
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.LocalDateTime
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Mirrors the account's library into the database: each sync flags what the account holds and
 * clears the flag of what it no longer holds. A failed fetch leaves the database as it was.
 */
@Singleton
class SyncUtils @Inject constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
) {
    suspend fun syncLikedSongs() = withContext(Dispatchers.IO) {
        // Null from playlistSongs returns before any write, so an incomplete fetch never unlikes
        // the songs it missed.
        val songs = playlistSongs(LIKED_PLAYLIST) ?: return@withContext
        // One timestamp is taken for the batch, so every song liked in this sync gets the same
        // time.
        val now = LocalDateTime.now()
        songs.forEach { song ->
            database.insert(song.toMediaMetadata())
            database.like(song.id, now)
        }
        // Fetching [a, b] unlikes a previously liked c.
        database.unlikeAllExcept(songs.map { it.id })
    }

    suspend fun syncLibraryAlbums() = withContext(Dispatchers.IO) {
        // Items that are not AlbumItem are dropped, and a failed fetch returns before touching the
        // database.
        val albums = YouTube.library(YouTube.LIBRARY_ALBUMS).getOrNull()?.items?.filterIsInstance<AlbumItem>() ?: return@withContext
        val now = LocalDateTime.now()
        // The album is bookmarked below whether or not its page fetch succeeds. Song durations are
        // summed with null counted as 0, so 200, null and 180 give 380.
        albums.forEach { album ->
            YouTube.album(album.id).getOrNull()?.let { page ->
                database.insert(
                    AlbumEntity(
                        id = album.id,
                        playlistId = album.playlistId.ifEmpty { null },
                        title = album.title,
                        year = album.year,
                        thumbnailUrl = album.thumbnail.ifEmpty { null },
                        songCount = page.songs.size,
                        duration = page.songs.sumOf { it.duration ?: 0 },
                    )
                )
                // An artist without an id is skipped, but the index still counts it, so [x, no id,
                // y] stores orders 0 and 2.
                album.artists.orEmpty().forEachIndexed { index, artist ->
                    val artistId = artist.id ?: return@forEachIndexed
                    // The artist id is also stored as its channel id.
                    database.insert(ArtistEntity(id = artistId, name = artist.name, channelId = artistId))
                    database.insert(AlbumArtistMap(albumId = album.id, artistId = artistId, order = index))
                }
                // The index is the song's position on the album page and becomes its place in the
                // album.
                page.songs.forEachIndexed { index, song ->
                    database.insert(song.toMediaMetadata())
                    database.insert(SongAlbumMap(songId = song.id, albumId = album.id, index = index))
                }
            }
            database.bookmarkAlbum(album.id, now)
        }
        // Only bookmarks are cleared here, and the album rows stay.
        database.unbookmarkAlbumsExcept(albums.map { it.id })
    }

    suspend fun syncArtistsSubscriptions() = withContext(Dispatchers.IO) {
        val artists = YouTube.library(YouTube.LIBRARY_ARTISTS).getOrNull()?.items?.filterIsInstance<ArtistItem>() ?: return@withContext
        val now = LocalDateTime.now()
        // Each artist row is written before its bookmark, with one timestamp for the whole batch.
        artists.forEach { artist ->
            database.insert(ArtistEntity(id = artist.id, name = artist.title, thumbnailUrl = artist.thumbnail, channelId = artist.channelId))
            database.bookmarkArtist(artist.id, now)
        }
        // Artists missing from the fetched list lose their bookmark and keep their row.
        database.unbookmarkArtistsExcept(artists.map { it.id })
    }

    // Each account playlist is kept as a read-only copy whose id is its browse id; its songs are replaced.
    suspend fun syncSavedPlaylists() = withContext(Dispatchers.IO) {
        val playlists = YouTube.library(YouTube.LIBRARY_PLAYLISTS).getOrNull()?.items?.filterIsInstance<PlaylistItem>() ?: return@withContext
        // A playlist whose songs fail to load is skipped, yet its id is still in the list kept at
        // the end, so its stored copy stays as it was.
        playlists.forEach { playlist ->
            val songs = playlistSongs(playlist.id) ?: return@forEach
            // bookmarkedAt is read per playlist, so the times differ slightly within one sync.
            database.insert(
                PlaylistEntity(
                    id = playlist.id,
                    name = playlist.title,
                    browseId = playlist.id,
                    isEditable = false,
                    bookmarkedAt = LocalDateTime.now(),
                    remoteSongCount = songs.size,
                    thumbnailUrl = playlist.thumbnail,
                )
            )
            // Songs are inserted before the playlist is rebuilt from their ids.
            songs.forEach { database.insert(it.toMediaMetadata()) }
            // Clearing must come before adding, or the freshly added songs would be wiped. The
            // result follows the fetched order, and removed songs drop out.
            database.clearPlaylist(playlist.id)
            database.addSongsToPlaylist(playlist.id, songs.map { it.id })
        }
        // Unlike the other syncs, account playlists no longer fetched are deleted rather than
        // unmarked.
        database.deleteAccountPlaylistsExcept(playlists.map { it.id })
    }

    suspend fun subscribeChannel(channelId: String, subscribe: Boolean) {
        YouTube.subscribeChannel(channelId, subscribe).getOrThrow()
    }

    // All songs of a playlist, every page; null when a page fails.
    private suspend fun playlistSongs(playlistId: String): List<SongItem>? {
        // A failed first page returns null.
        val page = YouTube.playlist(playlistId).getOrNull() ?: return null
        val songs = page.songs.toMutableList()
        var continuation = page.songsContinuation
        // The loop follows continuations until one is null. A failure on any page discards
        // everything, so three pages with the third failing give null, not two pages.
        while (continuation != null) {
            val next = YouTube.playlistContinuation(continuation).getOrNull() ?: return null
            songs += next.songs
            continuation = next.continuation
        }
        return songs
    }

    companion object {
        // the account's liked songs as a playlist
        const val LIKED_PLAYLIST = "LM"
    }
}
