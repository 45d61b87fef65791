/*
 * Declares the Room data access interface for the music library. It offers Flow queries over
 * songs, artists, albums, playlists, histories and listening statistics, single-row writes, and
 * bulk statements that sync liked, bookmarked and account state. Song and album reads bring their
 * linked artists along, and each Flow emits again when a table behind it changes. Default
 * @Transaction methods build multi-step writes from the plain statements: storing played media
 * with its artists, storing a fetched album page, bumping a monthly play count, and appending to
 * or removing from a playlist. Playlist positions start at 0 and stay gap-free while only
 * addSongsToPlaylist, removeSongFromPlaylist and move change them.
 */
package com.obdenix.music.db

import com.obdenix.innertube.pages.AlbumPage
import com.obdenix.music.models.toMediaMetadata
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.obdenix.music.db.entities.Album
import com.obdenix.music.db.entities.AlbumArtistMap
import com.obdenix.music.db.entities.AlbumEntity
import com.obdenix.music.db.entities.AlbumWithSongs
import com.obdenix.music.db.entities.Artist
import com.obdenix.music.db.entities.ArtistEntity
import com.obdenix.music.db.entities.ArtistPlayTime
import com.obdenix.music.db.entities.Event
import com.obdenix.music.db.entities.ListenCounts
import com.obdenix.music.db.entities.LyricsEntity
import com.obdenix.music.db.entities.PlayCountEntity
import com.obdenix.music.db.entities.Playlist
import com.obdenix.music.db.entities.PlaylistEntity
import com.obdenix.music.db.entities.PlaylistSong
import com.obdenix.music.db.entities.PlaylistSongMap
import com.obdenix.music.db.entities.RecognitionHistory
import com.obdenix.music.db.entities.SearchHistory
import com.obdenix.music.db.entities.Song
import com.obdenix.music.db.entities.SongAlbumMap
import com.obdenix.music.db.entities.SongArtistMap
import com.obdenix.music.db.entities.SongEntity
import com.obdenix.music.db.entities.SongPlayTime
import com.obdenix.music.db.entities.SpeedDialItem
import com.obdenix.music.models.MediaMetadata
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow

@Dao
interface DatabaseDao {
    /**
     * A null songId binds SQL NULL, and id = NULL matches no row, so the Flow emits null.
     */
    @Transaction
    @Query("SELECT * FROM song WHERE id = :songId")
    fun song(songId: String?): Flow<Song?>

    // Newest like first.
    @Transaction
    @Query("SELECT * FROM song WHERE liked ORDER BY likedDate DESC")
    fun likedSongs(): Flow<List<Song>>

    /**
     * Emits the artist row alone, without its songs or albums, and null when the id is unknown.
     */
    @Query("SELECT * FROM artist WHERE id = :id")
    fun artist(id: String): Flow<Artist?>

    /**
     * A blocking one-shot lookup, not a Flow. When several artists share the name, the first row
     * SQLite returns wins. The insert defaults below use it to reuse a stored artist for a credit
     * that has no id.
     */
    @Query("SELECT * FROM artist WHERE name = :name")
    fun artistByName(name: String): ArtistEntity?

    @Transaction
    @Query("SELECT * FROM album WHERE id = :id")
    fun albumWithSongs(id: String): Flow<AlbumWithSongs?>

    /**
     * songCount is counted live from playlist_song_map by a correlated subquery, so it reflects
     * local entries rather than remoteSongCount.
     */
    @Transaction
    @Query("SELECT *, (SELECT COUNT(*) FROM playlist_song_map WHERE playlistId = playlist.id) AS songCount FROM playlist WHERE id = :playlistId")
    fun playlist(playlistId: String): Flow<Playlist?>

    /**
     * Each entry comes with its song, and a song listed twice yields two entries.
     */
    @Transaction
    @Query("SELECT * FROM playlist_song_map WHERE playlistId = :playlistId ORDER BY position")
    fun playlistSongs(playlistId: String): Flow<List<PlaylistSong>>

    // Newest first; an empty query lists all.
    @Query("SELECT * FROM search_history WHERE `query` LIKE :query || '%' ORDER BY id DESC")
    fun searchHistory(query: String = ""): Flow<List<SearchHistory>>

    /**
     * Every recorded play of the song, newest first. deleteEvents and clearListenHistory empty it.
     */
    @Query("SELECT * FROM event WHERE songId = :songId ORDER BY timestamp DESC")
    fun events(songId: String): Flow<List<Event>>

    // Plays over all months.
    @Query("SELECT COALESCE(SUM(count), 0) FROM playCount WHERE song = :songId")
    fun playCount(songId: String): Flow<Int>

    /**
     * Ranks by the running total kept by incrementTotalPlayTime. Songs never credited with play
     * time (total 0) are left out.
     */
    @Transaction
    @Query("SELECT * FROM song WHERE totalPlayTime > 0 ORDER BY totalPlayTime DESC LIMIT :limit")
    fun mostPlayedSongs(limit: Int): Flow<List<Song>>

    /**
     * Same order as likedSongs() above, capped at limit rows.
     */
    @Transaction
    @Query("SELECT * FROM song WHERE liked ORDER BY likedDate DESC LIMIT :limit")
    fun likedSongs(limit: Int): Flow<List<Song>>

    // Songs by their last play, latest first.
    @Transaction
    @Query("SELECT song.* FROM song JOIN event ON event.songId = song.id GROUP BY song.id ORDER BY MAX(event.timestamp) DESC LIMIT :limit")
    fun recentSongs(limit: Int): Flow<List<Song>>

    /**
     * Bare playlist rows without song counts or thumbnails, newest created first.
     */
    @Query("SELECT * FROM playlist ORDER BY createdAt DESC")
    fun playlistEntities(): Flow<List<PlaylistEntity>>

    // The library's songs, latest added first.
    @Transaction
    @Query("SELECT * FROM song WHERE inLibrary IS NOT NULL ORDER BY inLibrary DESC")
    fun librarySongs(): Flow<List<Song>>

    // Saved albums, latest saved first.
    @Transaction
    @Query("SELECT * FROM album WHERE bookmarkedAt IS NOT NULL ORDER BY bookmarkedAt DESC")
    fun bookmarkedAlbums(): Flow<List<Album>>

    // An artist's songs in the library, latest added first.
    @Transaction
    @Query("SELECT song.* FROM song JOIN song_artist_map ON song_artist_map.songId = song.id WHERE song_artist_map.artistId = :artistId AND song.inLibrary IS NOT NULL ORDER BY song.inLibrary DESC")
    fun artistSongs(artistId: String): Flow<List<Song>>

    // An artist's saved albums, latest saved first.
    @Transaction
    @Query("SELECT album.* FROM album JOIN album_artist_map ON album_artist_map.albumId = album.id WHERE album_artist_map.artistId = :artistId AND album.bookmarkedAt IS NOT NULL ORDER BY album.bookmarkedAt DESC")
    fun artistAlbums(artistId: String): Flow<List<Album>>

    // Subscribed artists, latest first.
    @Query("SELECT * FROM artist WHERE bookmarkedAt IS NOT NULL ORDER BY bookmarkedAt DESC")
    fun bookmarkedArtists(): Flow<List<Artist>>

    /**
     * Every playlist with the same live song count as playlist(playlistId), newest created first.
     */
    @Transaction
    @Query("SELECT *, (SELECT COUNT(*) FROM playlist_song_map WHERE playlistId = playlist.id) AS songCount FROM playlist ORDER BY createdAt DESC")
    fun playlists(): Flow<List<Playlist>>

    /**
     * Newest created first.
     */
    @Query("SELECT * FROM speed_dial_item ORDER BY createDate DESC")
    fun speedDialItems(): Flow<List<SpeedDialItem>>

    /**
     * Emits null until lyrics for the id are stored with insert(LyricsEntity).
     */
    @Query("SELECT * FROM lyrics WHERE id = :id")
    fun lyrics(id: String): Flow<LyricsEntity?>

    // Songs by time listened from [from] until before [to], most first.
    @Query(
        """
        SELECT song.*, SUM(event.playTime) AS timeListened FROM event JOIN song ON song.id = event.songId
        WHERE event.timestamp >= :from AND event.timestamp < :to
        GROUP BY song.id ORDER BY timeListened DESC LIMIT :limit
        """
    )
    /**
     * A blocking one-shot read. The range is half-open, so an event exactly at to is left out.
     * Example: a song with events of 30000 and 45000 play time in range ranks with timeListened
     * 75000. Songs with no event in range do not appear.
     */
    fun mostPlayedSongs(from: LocalDateTime, to: LocalDateTime, limit: Int): List<SongPlayTime>

    // Artists by the time their songs were listened from [from] until before [to], most first.
    @Query(
        """
        SELECT artist.*, SUM(event.playTime) AS timeListened FROM event
        JOIN song_artist_map ON song_artist_map.songId = event.songId JOIN artist ON artist.id = song_artist_map.artistId
        WHERE event.timestamp >= :from AND event.timestamp < :to
        GROUP BY artist.id ORDER BY timeListened DESC LIMIT :limit
        """
    )
    /**
     * A blocking one-shot read. An event for a song credited to two artists adds its full play
     * time to both, so the artists' totals can add up to more than the time listened.
     */
    fun mostPlayedArtists(from: LocalDateTime, to: LocalDateTime, limit: Int): List<ArtistPlayTime>

    // The listens from [from] until before [to], counted.
    @Query(
        """
        SELECT COUNT(*) AS plays, COUNT(DISTINCT songId) AS songs, COALESCE(SUM(playTime), 0) AS timeListened,
        (SELECT COUNT(DISTINCT artistId) FROM song_artist_map WHERE songId IN
            (SELECT songId FROM event WHERE timestamp >= :from AND timestamp < :to)) AS artists
        FROM event WHERE timestamp >= :from AND timestamp < :to
        """
    )
    /**
     * Always yields one row. With no events in range, plays and songs are 0, COALESCE makes
     * timeListened 0, and artists is 0. The artist count covers every artist linked to any song
     * played in the range.
     */
    fun listenCounts(from: LocalDateTime, to: LocalDateTime): Flow<ListenCounts>

    // Songs found by music recognition, latest first.
    @Query("SELECT * FROM recognition_history ORDER BY recognizedAt DESC, id DESC")
    fun recognitionHistory(): Flow<List<RecognitionHistory>>

    /**
     * Plain insert: a conflicting row makes the call fail rather than being skipped.
     */
    @Insert
    fun insert(recognitionHistory: RecognitionHistory)

    @Delete
    fun delete(recognitionHistory: RecognitionHistory)

    /**
     * Deletes all recognitions at once, while delete(RecognitionHistory) removes one by id.
     */
    @Query("DELETE FROM recognition_history")
    fun clearRecognitionHistory()

    // -1 when the song is already stored.
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(song: SongEntity): Long

    /**
     * As with every IGNORE insert here, a row whose key is already stored is left unchanged, so
     * these calls never refresh stored details. update exists for songs and artists.
     */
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

    /**
     * Default ABORT: a constraint conflict fails the call, and inside addSongsToPlaylist it undoes
     * the whole batch with the transaction.
     */
    @Insert
    fun insert(map: PlaylistSongMap)

    // A repeated query moves to the top.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(searchHistory: SearchHistory)

    /**
     * Each call adds one play record, and the period statistics above sum these rows.
     */
    @Insert
    fun insert(event: Event)

    /**
     * IGNORE lets incrementPlayCount's fallback insert pass without failing when a row already
     * exists.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(playCount: PlayCountEntity)

    /**
     * REPLACE overwrites any lyrics already stored under the same id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(lyrics: LyricsEntity)

    /**
     * Writes every column of the row with the matching id. An unknown id changes nothing and
     * raises no error.
     */
    @Update
    fun update(song: SongEntity)

    @Update
    fun update(artist: ArtistEntity)

    /**
     * Deletes by id only; the argument's other fields are not compared.
     */
    @Delete
    fun delete(searchHistory: SearchHistory)

    // Stores a played item with its artists; an artist without an id is matched by name.
    @Transaction
    fun insert(mediaMetadata: MediaMetadata, block: (SongEntity) -> SongEntity = { it }) {
        // block sees the converted entity first, so a caller can set fields such as liked before
        // it is stored. A result of -1 means the song already existed, and the early return leaves
        // its stored artists and links untouched.
        if (insert(block(mediaMetadata.toSongEntity())) == -1L) return
        // Each artist's id is the given one, else the id of a stored artist with the same name,
        // else a new random id with the LA prefix. index becomes the credit position, starting at
        // 0.
        mediaMetadata.artists.forEachIndexed { index, artist ->
            val artistId = artist.id ?: artistByName(artist.name)?.id ?: ("LA" + java.util.UUID.randomUUID())
            // IGNORE keeps an existing artist row as it is, name included.
            insert(ArtistEntity(id = artistId, name = artist.name))
            insert(SongArtistMap(songId = mediaMetadata.id, artistId = artistId, position = index))
        }
    }

    // Stores a fetched album with its artists and its songs in track order.
    @Transaction
    fun insert(albumPage: AlbumPage) {
        val album = albumPage.album
        // Empty playlistId and thumbnail strings are stored as NULL. songCount and duration come
        // from the page's songs, and a missing duration counts as 0, so durations 200, null and
        // 180 give 380.
        insert(
            AlbumEntity(
                id = album.id,
                playlistId = album.playlistId.ifEmpty { null },
                title = album.title,
                year = album.year,
                thumbnailUrl = album.thumbnail.ifEmpty { null },
                songCount = albumPage.songs.size,
                duration = albumPage.songs.sumOf { it.duration ?: 0 },
            )
        )
        // A null artist list stores no album artists. Ids resolve as for songs (given id, stored
        // namesake, or a new random one), and order starts at 0.
        album.artists.orEmpty().forEachIndexed { index, artist ->
            val artistId = artist.id ?: artistByName(artist.name)?.id ?: ("LA" + java.util.UUID.randomUUID())
            insert(ArtistEntity(id = artistId, name = artist.name))
            insert(AlbumArtistMap(albumId = album.id, artistId = artistId, order = index))
        }
        // Each song goes through insert(MediaMetadata), which skips songs already stored. The
        // album link is still attempted, with index as the 0-based track number.
        albumPage.songs.forEachIndexed { index, song ->
            insert(song.toMediaMetadata())
            insert(SongAlbumMap(songId = song.id, albumId = album.id, index = index))
        }
    }

    // Likes a song not liked yet and puts it in the library.
    @Query("UPDATE song SET liked = 1, likedDate = :likedDate, inLibrary = COALESCE(inLibrary, :likedDate) WHERE id = :songId AND NOT liked")
    fun like(songId: String, likedDate: LocalDateTime)

    // Unlikes every liked online song but [songIds].
    @Query("UPDATE song SET liked = 0, likedDate = NULL WHERE liked AND NOT isLocal AND id NOT IN (:songIds)")
    fun unlikeAllExcept(songIds: List<String>)

    // A bookmarked album keeps its first bookmark time.
    @Query("UPDATE album SET bookmarkedAt = COALESCE(bookmarkedAt, :bookmarkedAt) WHERE id = :albumId")
    fun bookmarkAlbum(albumId: String, bookmarkedAt: LocalDateTime)

    /**
     * Clears the bookmark of every online album not in albumIds, while local albums keep theirs.
     * An empty list clears all online album bookmarks, since SQLite treats NOT IN () as true.
     */
    @Query("UPDATE album SET bookmarkedAt = NULL WHERE bookmarkedAt IS NOT NULL AND NOT isLocal AND id NOT IN (:albumIds)")
    fun unbookmarkAlbumsExcept(albumIds: List<String>)

    /**
     * Keeps an artist's first bookmark time, as bookmarkAlbum does. An unknown id changes nothing.
     */
    @Query("UPDATE artist SET bookmarkedAt = COALESCE(bookmarkedAt, :bookmarkedAt) WHERE id = :artistId")
    fun bookmarkArtist(artistId: String, bookmarkedAt: LocalDateTime)

    /**
     * Same rule as unbookmarkAlbumsExcept, applied to artists: local artists keep their bookmark.
     */
    @Query("UPDATE artist SET bookmarkedAt = NULL WHERE bookmarkedAt IS NOT NULL AND NOT isLocal AND id NOT IN (:artistIds)")
    fun unbookmarkArtistsExcept(artistIds: List<String>)

    /**
     * Removes the playlist's entries but keeps the playlist row, so the next append starts again
     * at position 0.
     */
    @Query("DELETE FROM playlist_song_map WHERE playlistId = :playlistId")
    fun clearPlaylist(playlistId: String)

    // Drops the copies of account playlists (not editable here) whose browse id is not in [browseIds].
    @Query("DELETE FROM playlist WHERE browseId IS NOT NULL AND NOT isEditable AND browseId NOT IN (:browseIds)")
    fun deleteAccountPlaylistsExcept(browseIds: List<String>)

    // Forgets every play of the song.
    @Query("DELETE FROM event WHERE songId = :songId")
    fun deleteEvents(songId: String)

    /**
     * Deleting every event empties recentSongs, the period statistics and listenCounts.
     * totalPlayTime and the playCount rows are stored apart and stay.
     */
    @Query("DELETE FROM event")
    fun clearListenHistory()

    @Query("DELETE FROM search_history")
    fun clearSearchHistory()

    /**
     * Adds playTime to the song's running total. A song that is not stored is not created.
     */
    @Query("UPDATE song SET totalPlayTime = totalPlayTime + :playTime WHERE id = :songId")
    fun incrementTotalPlayTime(songId: String, playTime: Long)

    /**
     * Returns the number of rows the UPDATE changed, which is 0 when no count exists yet for that
     * song and month.
     */
    @Query("UPDATE playCount SET count = count + 1 WHERE song = :songId AND year = :year AND month = :month")
    fun bumpPlayCount(songId: String, year: Int, month: Int): Int

    @Transaction
    fun incrementPlayCount(songId: String, year: Int, month: Int) {
        // Example: the first play of a song in a month finds no row, so the bump returns 0 and a
        // row with count 1 is inserted. The next play bumps it to 2.
        if (bumpPlayCount(songId, year, month) == 0) insert(PlayCountEntity(songId, year, month, 1))
    }

    /**
     * Returns -1 for an empty or unknown playlist, so the first appended song lands at position 0.
     */
    @Query("SELECT COALESCE(MAX(position), -1) FROM playlist_song_map WHERE playlistId = :playlistId")
    fun playlistLastPosition(playlistId: String): Int

    // Appends the songs in order at the end of the playlist.
    @Transaction
    fun addSongsToPlaylist(playlistId: String, songIds: List<String>) {
        // Example: with positions 0, 1 and 2 stored, the last is 2, and songIds [a, b] get
        // positions 3 and 4. An empty list inserts nothing.
        var position = playlistLastPosition(playlistId)
        songIds.forEach { insert(PlaylistSongMap(playlistId = playlistId, songId = it, position = ++position)) }
    }

    /**
     * Used alone, this leaves a gap; removeSongFromPlaylist pairs it with closePlaylistGap.
     */
    @Query("DELETE FROM playlist_song_map WHERE playlistId = :playlistId AND position = :position")
    fun deletePlaylistSongAt(playlistId: String, position: Int)

    /**
     * Shifts every later entry of the playlist down by one.
     */
    @Query("UPDATE playlist_song_map SET position = position - 1 WHERE playlistId = :playlistId AND position > :position")
    fun closePlaylistGap(playlistId: String, position: Int)

    @Transaction
    fun removeSongFromPlaylist(playlistId: String, position: Int) {
        // The delete must come first. Shifting first would move the next entry onto position, and
        // the delete would then remove both. Example: with positions 0 to 3, removing 1 deletes it
        // and turns 2 and 3 into 1 and 2.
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
    /**
     * One UPDATE evaluates every CASE against the old positions, so entries never collide
     * mid-move. Example on positions 0 to 4: moving 1 to 3 puts that entry at 3 while 2 and 3
     * become 1 and 2. Moving 3 to 1 puts it at 1 while 1 and 2 become 2 and 3. When from equals
     * to, nothing changes.
     */
    fun move(playlistId: String, from: Int, to: Int)
}
