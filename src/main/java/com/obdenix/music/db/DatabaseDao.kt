package com.obdenix.music.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.obdenix.music.db.entities.AlbumArtistMap
import com.obdenix.music.db.entities.AlbumEntity
import com.obdenix.music.db.entities.AlbumWithSongs
import com.obdenix.music.db.entities.Artist
import com.obdenix.music.db.entities.ArtistEntity
import com.obdenix.music.db.entities.Event
import com.obdenix.music.db.entities.PlayCountEntity
import com.obdenix.music.db.entities.Playlist
import com.obdenix.music.db.entities.PlaylistEntity
import com.obdenix.music.db.entities.PlaylistSong
import com.obdenix.music.db.entities.PlaylistSongMap
import com.obdenix.music.db.entities.SearchHistory
import com.obdenix.music.db.entities.Song
import com.obdenix.music.db.entities.SongAlbumMap
import com.obdenix.music.db.entities.SongArtistMap
import com.obdenix.music.db.entities.SongEntity
import com.obdenix.music.models.MediaMetadata
import kotlinx.coroutines.flow.Flow

@Dao
interface DatabaseDao {
    @Transaction
    @Query("SELECT * FROM song WHERE id = :songId")
    fun song(songId: String?): Flow<Song?>

    // Newest like first.
    @Transaction
    @Query("SELECT * FROM song WHERE liked ORDER BY likedDate DESC")
    fun likedSongs(): Flow<List<Song>>

    @Query("SELECT * FROM artist WHERE id = :id")
    fun artist(id: String): Flow<Artist?>

    @Query("SELECT * FROM artist WHERE name = :name")
    fun artistByName(name: String): ArtistEntity?

    @Transaction
    @Query("SELECT * FROM album WHERE id = :id")
    fun albumWithSongs(id: String): Flow<AlbumWithSongs?>

    @Transaction
    @Query("SELECT *, (SELECT COUNT(*) FROM playlist_song_map WHERE playlistId = playlist.id) AS songCount FROM playlist WHERE id = :playlistId")
    fun playlist(playlistId: String): Flow<Playlist?>

    @Transaction
    @Query("SELECT * FROM playlist_song_map WHERE playlistId = :playlistId ORDER BY position")
    fun playlistSongs(playlistId: String): Flow<List<PlaylistSong>>

    // Newest first; an empty query lists all.
    @Query("SELECT * FROM search_history WHERE `query` LIKE :query || '%' ORDER BY id DESC")
    fun searchHistory(query: String = ""): Flow<List<SearchHistory>>

    @Query("SELECT * FROM event WHERE songId = :songId ORDER BY timestamp DESC")
    fun events(songId: String): Flow<List<Event>>

    // Plays over all months.
    @Query("SELECT COALESCE(SUM(count), 0) FROM playCount WHERE song = :songId")
    fun playCount(songId: String): Flow<Int>

    // -1 when the song is already stored.
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(song: SongEntity): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(artist: ArtistEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(album: AlbumEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(playlist: PlaylistEntity)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(map: SongArtistMap)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(map: SongAlbumMap)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(map: AlbumArtistMap)

    @Insert
    fun insert(map: PlaylistSongMap)

    // A repeated query moves to the top.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(searchHistory: SearchHistory)

    @Insert
    fun insert(event: Event)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(playCount: PlayCountEntity)

    @Update
    fun update(song: SongEntity)

    @Update
    fun update(artist: ArtistEntity)

    @Delete
    fun delete(searchHistory: SearchHistory)

    // Stores a played item with its artists; an artist without an id is matched by name.
    @Transaction
    fun insert(mediaMetadata: MediaMetadata, block: (SongEntity) -> SongEntity = { it }) {
        if (insert(block(mediaMetadata.toSongEntity())) == -1L) return
        mediaMetadata.artists.forEachIndexed { index, artist ->
            val artistId = artist.id ?: artistByName(artist.name)?.id ?: ("LA" + java.util.UUID.randomUUID())
            insert(ArtistEntity(id = artistId, name = artist.name))
            insert(SongArtistMap(songId = mediaMetadata.id, artistId = artistId, position = index))
        }
    }

    @Query("UPDATE song SET totalPlayTime = totalPlayTime + :playTime WHERE id = :songId")
    fun incrementTotalPlayTime(songId: String, playTime: Long)

    @Query("UPDATE playCount SET count = count + 1 WHERE song = :songId AND year = :year AND month = :month")
    fun bumpPlayCount(songId: String, year: Int, month: Int): Int

    @Transaction
    fun incrementPlayCount(songId: String, year: Int, month: Int) {
        if (bumpPlayCount(songId, year, month) == 0) insert(PlayCountEntity(songId, year, month, 1))
    }

    @Query("SELECT COALESCE(MAX(position), -1) FROM playlist_song_map WHERE playlistId = :playlistId")
    fun playlistLastPosition(playlistId: String): Int

    // Appends the songs in order at the end of the playlist.
    @Transaction
    fun addSongsToPlaylist(playlistId: String, songIds: List<String>) {
        var position = playlistLastPosition(playlistId)
        songIds.forEach { insert(PlaylistSongMap(playlistId = playlistId, songId = it, position = ++position)) }
    }

    @Query("DELETE FROM playlist_song_map WHERE playlistId = :playlistId AND position = :position")
    fun deletePlaylistSongAt(playlistId: String, position: Int)

    @Query("UPDATE playlist_song_map SET position = position - 1 WHERE playlistId = :playlistId AND position > :position")
    fun closePlaylistGap(playlistId: String, position: Int)

    @Transaction
    fun removeSongFromPlaylist(playlistId: String, position: Int) {
        deletePlaylistSongAt(playlistId, position)
        closePlaylistGap(playlistId, position)
    }

    // Moves the entry at [from] to [to], shifting the entries between by one.
    @Query(
        """
        UPDATE playlist_song_map SET position =
            CASE WHEN position = :from THEN :to
                 WHEN :from < :to AND position > :from AND position <= :to THEN position - 1
                 WHEN :from > :to AND position >= :to AND position < :from THEN position + 1
                 ELSE position END
        WHERE playlistId = :playlistId
        """
    )
    fun move(playlistId: String, from: Int, to: Int)
}
