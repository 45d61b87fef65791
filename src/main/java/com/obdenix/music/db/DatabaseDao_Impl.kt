/*
 * Implements DatabaseDao on a RoomDatabase by preparing SQLite statements, binding arguments by
 * placeholder index and turning result rows into entities. Writes run through performBlocking in a
 * write transaction, using the per-entity adapters built in init, the __execute helpers or
 * statements prepared in place. The interface's multi-step default methods are wrapped the same
 * way, so their inner calls run inside one transaction. Reactive reads use createFlow with the
 * tables they depend on, and song, album and playlist reads attach artists or thumbnails through a
 * second batched IN query in __fetchRelationship. Each LocalDateTime passes through the shared
 * Converters as UTC epoch milliseconds.
 */
package com.obdenix.music.db

import com.obdenix.innertube.pages.AlbumPage
import androidx.collection.ArrayMap
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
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
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Takes the database to run on and builds one reusable adapter per entity write in init.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "RedundantVisibilityModifier")
public class DatabaseDao_Impl(
  __db: RoomDatabase,
) : DatabaseDao {
  /**
   * Every statement runs on a connection from this database. createFlow also uses it to watch the
   * listed tables for changes.
   */
  private val __db: RoomDatabase

  // The database's @TypeConverters class; it takes no arguments, so Room need not be given one.
  private val __converters: Converters = Converters()

  /**
   * Binds through __bindSongEntity, which it shares with the update adapter, so both fill
   * placeholders 1 to 27 in one column order.
   */
  private val __insertAdapterOfSongEntity: EntityInsertAdapter<SongEntity>

  /**
   * Binds through __bindArtistEntity, which it shares with the update adapter, filling
   * placeholders 1 to 9.
   */
  private val __insertAdapterOfArtistEntity: EntityInsertAdapter<ArtistEntity>

  private val __insertAdapterOfAlbumEntity: EntityInsertAdapter<AlbumEntity>

  private val __insertAdapterOfPlaylistEntity: EntityInsertAdapter<PlaylistEntity>

  private val __insertAdapterOfSongArtistMap: EntityInsertAdapter<SongArtistMap>

  private val __insertAdapterOfSongAlbumMap: EntityInsertAdapter<SongAlbumMap>

  private val __insertAdapterOfAlbumArtistMap: EntityInsertAdapter<AlbumArtistMap>

  /**
   * OR ABORT: a conflicting row fails the insert rather than being skipped or replaced.
   */
  private val __insertAdapterOfPlaylistSongMap: EntityInsertAdapter<PlaylistSongMap>

  /**
   * OR REPLACE: a row that conflicts with the new one is deleted before the insert.
   */
  private val __insertAdapterOfSearchHistory: EntityInsertAdapter<SearchHistory>

  private val __insertAdapterOfEvent: EntityInsertAdapter<Event>

  /**
   * OR IGNORE, which incrementPlayCount's fallback insert relies on.
   */
  private val __insertAdapterOfPlayCountEntity: EntityInsertAdapter<PlayCountEntity>

  /**
   * OR REPLACE, so storing lyrics again overwrites the earlier row.
   */
  private val __insertAdapterOfLyricsEntity: EntityInsertAdapter<LyricsEntity>

  /**
   * The update adapters write every column of the row whose id matches the entity.
   */
  private val __updateAdapterOfSongEntity: EntityDeleteOrUpdateAdapter<SongEntity>

  private val __updateAdapterOfArtistEntity: EntityDeleteOrUpdateAdapter<ArtistEntity>

  /**
   * Deletes by id alone.
   */
  private val __deleteAdapterOfSearchHistory: EntityDeleteOrUpdateAdapter<SearchHistory>
  /**
   * Each adapter pairs the column list in createQuery with the placeholder indices in bind. Adding
   * or reordering a column means changing both, plus the matching row reader below, or values land
   * in the wrong columns.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfSongEntity = object : EntityInsertAdapter<SongEntity>() {
      // Twenty-seven columns. Ids already stored are skipped by OR IGNORE.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `song` (`id`,`title`,`duration`,`thumbnailUrl`,`albumId`,`albumName`,`explicit`,`year`,`date`,`dateModified`,`liked`,`likedDate`,`totalPlayTime`,`inLibrary`,`dateDownload`,`isLocal`,`libraryAddToken`,`libraryRemoveToken`,`lyricsOffset`,`romanizeLyrics`,`isDownloaded`,`isUploaded`,`isVideo`,`isEpisode`,`playbackPosition`,`uploadEntityId`,`isCached`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SongEntity) {
        __bindSongEntity(statement, entity)
      }
    }
    this.__insertAdapterOfArtistEntity = object : EntityInsertAdapter<ArtistEntity>() {
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `artist` (`id`,`name`,`thumbnailUrl`,`channelId`,`lastUpdateTime`,`bookmarkedAt`,`isLocal`,`isPodcastChannel`,`cachedPageJson`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ArtistEntity) {
        __bindArtistEntity(statement, entity)
      }
    }
    this.__insertAdapterOfAlbumEntity = object : EntityInsertAdapter<AlbumEntity>() {
      // Fifteen columns, bound in place because albums have no update adapter to share a helper
      // with.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `album` (`id`,`playlistId`,`title`,`year`,`thumbnailUrl`,`themeColor`,`songCount`,`duration`,`explicit`,`lastUpdateTime`,`bookmarkedAt`,`likedDate`,`inLibrary`,`isLocal`,`isUploaded`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AlbumEntity) {
        statement.bindText(1, entity.id)
        val _tmpPlaylistId: String? = entity.playlistId
        // Nullable values need an explicit bindNull, since bindText and bindLong take only
        // non-null values.
        if (_tmpPlaylistId == null) statement.bindNull(2) else statement.bindText(2, _tmpPlaylistId)
        statement.bindText(3, entity.title)
        val _tmpYear: Int? = entity.year
        // Int columns are widened to Long, the integer type the statement binds.
        if (_tmpYear == null) statement.bindNull(4) else statement.bindLong(4, _tmpYear.toLong())
        val _tmpThumbnailUrl: String? = entity.thumbnailUrl
        if (_tmpThumbnailUrl == null) statement.bindNull(5) else statement.bindText(5, _tmpThumbnailUrl)
        val _tmpThemeColor: Int? = entity.themeColor
        if (_tmpThemeColor == null) statement.bindNull(6) else statement.bindLong(6, _tmpThemeColor.toLong())
        statement.bindLong(7, entity.songCount.toLong())
        statement.bindLong(8, entity.duration.toLong())
        // Booleans are stored as 1 or 0, and the readers treat any non-zero value as true.
        statement.bindLong(9, if (entity.explicit) 1L else 0L)
        // Times go through the shared converter as UTC epoch milliseconds, and a null time stays
        // NULL.
        val _tmpLastUpdateTime: Long? = __converters.dateToTimestamp(entity.lastUpdateTime)
        if (_tmpLastUpdateTime == null) statement.bindNull(10) else statement.bindLong(10, _tmpLastUpdateTime)
        val _tmpBookmarkedAt: Long? = __converters.dateToTimestamp(entity.bookmarkedAt)
        if (_tmpBookmarkedAt == null) statement.bindNull(11) else statement.bindLong(11, _tmpBookmarkedAt)
        val _tmpLikedDate: Long? = __converters.dateToTimestamp(entity.likedDate)
        if (_tmpLikedDate == null) statement.bindNull(12) else statement.bindLong(12, _tmpLikedDate)
        val _tmpInLibrary: Long? = __converters.dateToTimestamp(entity.inLibrary)
        if (_tmpInLibrary == null) statement.bindNull(13) else statement.bindLong(13, _tmpInLibrary)
        statement.bindLong(14, if (entity.isLocal) 1L else 0L)
        statement.bindLong(15, if (entity.isUploaded) 1L else 0L)
      }
    }
    this.__insertAdapterOfPlaylistEntity = object : EntityInsertAdapter<PlaylistEntity>() {
      // Fourteen columns. browseId and isEditable are the columns deleteAccountPlaylistsExcept
      // filters on.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `playlist` (`id`,`name`,`browseId`,`createdAt`,`lastUpdateTime`,`isEditable`,`bookmarkedAt`,`remoteSongCount`,`playEndpointParams`,`thumbnailUrl`,`shuffleEndpointParams`,`radioEndpointParams`,`isLocal`,`isAutoSync`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PlaylistEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpBrowseId: String? = entity.browseId
        if (_tmpBrowseId == null) statement.bindNull(3) else statement.bindText(3, _tmpBrowseId)
        // createdAt may be null and is read back as null. Under ORDER BY createdAt DESC, SQLite
        // puts such rows last.
        val _tmpCreatedAt: Long? = __converters.dateToTimestamp(entity.createdAt)
        if (_tmpCreatedAt == null) statement.bindNull(4) else statement.bindLong(4, _tmpCreatedAt)
        val _tmpLastUpdateTime: Long? = __converters.dateToTimestamp(entity.lastUpdateTime)
        if (_tmpLastUpdateTime == null) statement.bindNull(5) else statement.bindLong(5, _tmpLastUpdateTime)
        statement.bindLong(6, if (entity.isEditable) 1L else 0L)
        val _tmpBookmarkedAt: Long? = __converters.dateToTimestamp(entity.bookmarkedAt)
        if (_tmpBookmarkedAt == null) statement.bindNull(7) else statement.bindLong(7, _tmpBookmarkedAt)
        val _tmpRemoteSongCount: Int? = entity.remoteSongCount
        if (_tmpRemoteSongCount == null) statement.bindNull(8) else statement.bindLong(8, _tmpRemoteSongCount.toLong())
        val _tmpPlayEndpointParams: String? = entity.playEndpointParams
        if (_tmpPlayEndpointParams == null) statement.bindNull(9) else statement.bindText(9, _tmpPlayEndpointParams)
        val _tmpThumbnailUrl: String? = entity.thumbnailUrl
        if (_tmpThumbnailUrl == null) statement.bindNull(10) else statement.bindText(10, _tmpThumbnailUrl)
        val _tmpShuffleEndpointParams: String? = entity.shuffleEndpointParams
        if (_tmpShuffleEndpointParams == null) statement.bindNull(11) else statement.bindText(11, _tmpShuffleEndpointParams)
        val _tmpRadioEndpointParams: String? = entity.radioEndpointParams
        if (_tmpRadioEndpointParams == null) statement.bindNull(12) else statement.bindText(12, _tmpRadioEndpointParams)
        statement.bindLong(13, if (entity.isLocal) 1L else 0L)
        statement.bindLong(14, if (entity.isAutoSync) 1L else 0L)
      }
    }
    this.__insertAdapterOfSongArtistMap = object : EntityInsertAdapter<SongArtistMap>() {
      // Three columns. position is the 0-based credit order that the artist fetches sort by.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `song_artist_map` (`songId`,`artistId`,`position`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SongArtistMap) {
        statement.bindText(1, entity.songId)
        statement.bindText(2, entity.artistId)
        statement.bindLong(3, entity.position.toLong())
      }
    }
    this.__insertAdapterOfSongAlbumMap = object : EntityInsertAdapter<SongAlbumMap>() {
      // index is the 0-based track number that albumWithSongs orders songs by.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `song_album_map` (`songId`,`albumId`,`index`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SongAlbumMap) {
        statement.bindText(1, entity.songId)
        statement.bindText(2, entity.albumId)
        statement.bindLong(3, entity.index.toLong())
      }
    }
    this.__insertAdapterOfAlbumArtistMap = object : EntityInsertAdapter<AlbumArtistMap>() {
      // order is the 0-based artist order used by the album queries' ORDER BY.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `album_artist_map` (`albumId`,`artistId`,`order`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: AlbumArtistMap) {
        statement.bindText(1, entity.albumId)
        statement.bindText(2, entity.artistId)
        statement.bindLong(3, entity.order.toLong())
      }
    }
    this.__insertAdapterOfPlaylistSongMap = object : EntityInsertAdapter<PlaylistSongMap>() {
      // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id. Any other id is
      // inserted as given, and OR ABORT fails on a clash.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `playlist_song_map` (`id`,`playlistId`,`songId`,`position`,`setVideoId`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PlaylistSongMap) {
        // The Int id is widened to Long, and 0 selects auto-assignment through nullif.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.playlistId)
        statement.bindText(3, entity.songId)
        statement.bindLong(4, entity.position.toLong())
        val _tmpSetVideoId: String? = entity.setVideoId
        if (_tmpSetVideoId == null) statement.bindNull(5) else statement.bindText(5, _tmpSetVideoId)
      }
    }
    this.__insertAdapterOfSearchHistory = object : EntityInsertAdapter<SearchHistory>() {
      // The same nullif rule applies to id. With OR REPLACE, a new row deletes any row it
      // conflicts with before it is inserted.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `search_history` (`id`,`query`) VALUES (nullif(?, 0),?)"

      protected override fun bind(statement: SQLiteStatement, entity: SearchHistory) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.query)
      }
    }
    this.__insertAdapterOfEvent = object : EntityInsertAdapter<Event>() {
      // Event ids follow the same nullif rule, and playTime is bound as stored, with no unit
      // conversion.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `event` (`id`,`songId`,`timestamp`,`playTime`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: Event) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.songId)
        val _tmpTimestamp: Long? = __converters.dateToTimestamp(entity.timestamp)
        if (_tmpTimestamp == null) statement.bindNull(3) else statement.bindLong(3, _tmpTimestamp)
        statement.bindLong(4, entity.playTime)
      }
    }
    this.__insertAdapterOfPlayCountEntity = object : EntityInsertAdapter<PlayCountEntity>() {
      // Four columns. count is stored as given, which is 1 when incrementPlayCount creates the
      // row.
      protected override fun createQuery(): String = "INSERT OR IGNORE INTO `playCount` (`song`,`year`,`month`,`count`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PlayCountEntity) {
        statement.bindText(1, entity.song)
        statement.bindLong(2, entity.year.toLong())
        statement.bindLong(3, entity.month.toLong())
        statement.bindLong(4, entity.count.toLong())
      }
    }
    this.__insertAdapterOfLyricsEntity = object : EntityInsertAdapter<LyricsEntity>() {
      // All six lyrics columns are bound as non-null text.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `lyrics` (`id`,`lyrics`,`provider`,`translatedLyrics`,`translationLanguage`,`translationMode`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LyricsEntity) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.lyrics)
        statement.bindText(3, entity.provider)
        statement.bindText(4, entity.translatedLyrics)
        statement.bindText(5, entity.translationLanguage)
        statement.bindText(6, entity.translationMode)
      }
    }
    this.__updateAdapterOfSongEntity = object : EntityDeleteOrUpdateAdapter<SongEntity>() {
      // Sets all 27 columns, id included, on the row matched by the 28th placeholder.
      protected override fun createQuery(): String = "UPDATE OR ABORT `song` SET `id` = ?,`title` = ?,`duration` = ?,`thumbnailUrl` = ?,`albumId` = ?,`albumName` = ?,`explicit` = ?,`year` = ?,`date` = ?,`dateModified` = ?,`liked` = ?,`likedDate` = ?,`totalPlayTime` = ?,`inLibrary` = ?,`dateDownload` = ?,`isLocal` = ?,`libraryAddToken` = ?,`libraryRemoveToken` = ?,`lyricsOffset` = ?,`romanizeLyrics` = ?,`isDownloaded` = ?,`isUploaded` = ?,`isVideo` = ?,`isEpisode` = ?,`playbackPosition` = ?,`uploadEntityId` = ?,`isCached` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SongEntity) {
        __bindSongEntity(statement, entity)
        // Placeholder 28 is the WHERE id. The same id is also written by placeholder 1, so the key
        // does not change.
        statement.bindText(28, entity.id)
      }
    }
    this.__updateAdapterOfArtistEntity = object : EntityDeleteOrUpdateAdapter<ArtistEntity>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `artist` SET `id` = ?,`name` = ?,`thumbnailUrl` = ?,`channelId` = ?,`lastUpdateTime` = ?,`bookmarkedAt` = ?,`isLocal` = ?,`isPodcastChannel` = ?,`cachedPageJson` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: ArtistEntity) {
        __bindArtistEntity(statement, entity)
        // Placeholder 10 is the WHERE id, after the nine SET values.
        statement.bindText(10, entity.id)
      }
    }
    this.__deleteAdapterOfSearchHistory = object : EntityDeleteOrUpdateAdapter<SearchHistory>() {
      // The only value bound is the id, at placeholder 1.
      protected override fun createQuery(): String = "DELETE FROM `search_history` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SearchHistory) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * performBlocking with read-only false and in-transaction true runs the write in its own
   * transaction. insertAndReturnId yields the new row id, or -1 when OR IGNORE skips the row.
   */
  public override fun insert(song: SongEntity): Long = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfSongEntity.insertAndReturnId(_connection, song)
  }

  /**
   * This and the single-entity writes below each take their own write transaction and return Unit,
   * so a row skipped by OR IGNORE leaves no trace in the result.
   */
  public override fun insert(artist: ArtistEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfArtistEntity.insert(_connection, artist)
  }

  public override fun insert(album: AlbumEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfAlbumEntity.insert(_connection, album)
  }

  public override fun insert(playlist: PlaylistEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfPlaylistEntity.insert(_connection, playlist)
  }

  public override fun insert(map: SongArtistMap): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfSongArtistMap.insert(_connection, map)
  }

  public override fun insert(map: SongAlbumMap): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfSongAlbumMap.insert(_connection, map)
  }

  public override fun insert(map: AlbumArtistMap): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfAlbumArtistMap.insert(_connection, map)
  }

  public override fun insert(map: PlaylistSongMap): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfPlaylistSongMap.insert(_connection, map)
  }

  public override fun insert(searchHistory: SearchHistory): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfSearchHistory.insert(_connection, searchHistory)
  }

  public override fun insert(event: Event): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfEvent.insert(_connection, event)
  }

  public override fun insert(playCount: PlayCountEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfPlayCountEntity.insert(_connection, playCount)
  }

  public override fun insert(lyrics: LyricsEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfLyricsEntity.insert(_connection, lyrics)
  }

  /**
   * handle returns the changed row count, which is dropped here, so an unknown id updates nothing
   * without error.
   */
  public override fun update(song: SongEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfSongEntity.handle(_connection, song)
  }

  public override fun update(artist: ArtistEntity): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfArtistEntity.handle(_connection, artist)
  }

  public override fun delete(searchHistory: SearchHistory): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfSearchHistory.handle(_connection, searchHistory)
  }

  /**
   * Runs the interface's default body inside one write transaction, so the song row, the artist
   * lookups and the links are written together and a failure undoes them all. The connection
   * argument goes unused because the body calls DAO methods.
   */
  public override fun insert(mediaMetadata: MediaMetadata, block: (SongEntity) -> SongEntity): Unit = performBlocking(__db, false, true) { _ ->
    super@DatabaseDao_Impl.insert(mediaMetadata, block)
  }

  /**
   * The album row, its artists and every track with its links are written in one transaction.
   */
  public override fun insert(albumPage: AlbumPage): Unit = performBlocking(__db, false, true) { _ ->
    super@DatabaseDao_Impl.insert(albumPage)
  }

  /**
   * The UPDATE and its fallback INSERT run in one transaction, so the check and the insert commit
   * together.
   */
  public override fun incrementPlayCount(songId: String, year: Int, month: Int): Unit = performBlocking(__db, false, true) { _ ->
    super@DatabaseDao_Impl.incrementPlayCount(songId, year, month)
  }

  /**
   * Reading the last position and inserting the new entries share one transaction, so a failing
   * insert undoes the entries already added.
   */
  public override fun addSongsToPlaylist(playlistId: String, songIds: List<String>): Unit = performBlocking(__db, false, true) { _ ->
    super@DatabaseDao_Impl.addSongsToPlaylist(playlistId, songIds)
  }

  /**
   * The delete and the gap-closing shift commit together, so a Flow re-query sees both or neither.
   */
  public override fun removeSongFromPlaylist(playlistId: String, position: Int): Unit = performBlocking(__db, false, true) { _ ->
    super@DatabaseDao_Impl.removeSongFromPlaylist(playlistId, position)
  }

  /**
   * createFlow's second argument runs the query in a read transaction, so the song row and its
   * artists come from one snapshot. The table list says what triggers a re-query, so a change to
   * an artist row re-emits the song.
   */
  public override fun song(songId: String?): Flow<Song?> {
    val _sql: String = "SELECT * FROM song WHERE id = ?"
    return createFlow(__db, true, arrayOf("sorted_song_artist_map", "artist", "song")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _argIndex: Int = 1
        // A null id binds NULL, which equals nothing in SQL, so the loop finds no row.
        if (songId == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, songId)
        }
        // Rows are collected into a list first, so one batched artist query can serve them all.
        val _songs: MutableList<SongEntity> = mutableListOf()
        while (_stmt.step()) {
          _songs.add(__entityStatementConverter_comObdenixMusicDbEntitiesSongEntity(_stmt))
        }
        // firstOrNull gives null when no row matched.
        __songsWithArtists(_connection, _songs).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Re-queried when song, artist or sorted_song_artist_map changes.
   */
  public override fun likedSongs(): Flow<List<Song>> {
    val _sql: String = "SELECT * FROM song WHERE liked ORDER BY likedDate DESC"
    return createFlow(__db, true, arrayOf("sorted_song_artist_map", "artist", "song")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _songs: MutableList<SongEntity> = mutableListOf()
        while (_stmt.step()) {
          _songs.add(__entityStatementConverter_comObdenixMusicDbEntitiesSongEntity(_stmt))
        }
        __songsWithArtists(_connection, _songs)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A single query with no related fetch, so it runs without a transaction and watches only
   * artist.
   */
  public override fun artist(id: String): Flow<Artist?> {
    val _sql: String = "SELECT * FROM artist WHERE id = ?"
    return createFlow(__db, false, arrayOf("artist")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        // Only the first row is read, and no match gives null.
        if (_stmt.step()) Artist(__entityStatementConverter_comObdenixMusicDbEntitiesArtistEntity(_stmt)) else null
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A blocking read-only query. When called from insert(MediaMetadata), it runs while that
   * method's transaction is open.
   */
  public override fun artistByName(name: String): ArtistEntity? {
    val _sql: String = "SELECT * FROM artist WHERE name = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, name)
        // Only the first matching row is used.
        if (_stmt.step()) __entityStatementConverter_comObdenixMusicDbEntitiesArtistEntity(_stmt) else null
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds the album in three batched steps: its artists through album_artist_map in order, its
   * songs through sorted_song_album_map in track order, then those songs' artists. All three run
   * in one read transaction and re-run when any of the six listed tables changes.
   */
  public override fun albumWithSongs(id: String): Flow<AlbumWithSongs?> {
    val _sql: String = "SELECT * FROM album WHERE id = ?"
    return createFlow(__db, true, arrayOf("album_artist_map", "artist", "sorted_song_album_map", "song", "sorted_song_artist_map", "album")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        if (_stmt.step()) {
          val _album: AlbumEntity = __entityStatementConverter_comObdenixMusicDbEntitiesAlbumEntity(_stmt)
          val _collectionArtists: ArrayMap<String, MutableList<ArtistEntity>> = ArrayMap()
          // Seeding the only key before the fetch lets getValue below succeed even when the album
          // has no artists.
          _collectionArtists.put(_album.id, ArrayList())
          // Key index 9 is the junction albumId, the column right after artist's nine columns (0
          // to 8).
          __fetchRelationship(_connection, _collectionArtists, "SELECT `artist`.*,_junction.`albumId` FROM `album_artist_map` AS _junction INNER JOIN `artist` ON (_junction.`artistId` = `artist`.`id`) WHERE _junction.`albumId` IN (", ") ORDER BY _junction.`order`", 9) {
            __entityStatementConverter_comObdenixMusicDbEntitiesArtistEntity(it)
          }
          val _collectionSongs: ArrayMap<String, MutableList<SongEntity>> = ArrayMap()
          _collectionSongs.put(_album.id, ArrayList())
          // Key index 27 is the junction albumId, right after song's 27 columns.
          __fetchRelationship(_connection, _collectionSongs, "SELECT `song`.*,_junction.`albumId` FROM `sorted_song_album_map` AS _junction INNER JOIN `song` ON (_junction.`songId` = `song`.`id`) WHERE _junction.`albumId` IN (", ") ORDER BY _junction.`index`", 27) {
            __entityStatementConverter_comObdenixMusicDbEntitiesSongEntity(it)
          }
          // Songs keep the track order from the fetch, then get their own artists.
          AlbumWithSongs(_album, _collectionArtists.getValue(_album.id), __songsWithArtists(_connection, _collectionSongs.getValue(_album.id)))
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun playlist(playlistId: String): Flow<Playlist?> {
    val _sql: String = "SELECT *, (SELECT COUNT(*) FROM playlist_song_map WHERE playlistId = playlist.id) AS songCount FROM playlist WHERE id = ?"
    // Watches playlist_song_map for the count, and playlist_song_map_preview with song for the
    // thumbnails.
    return createFlow(__db, true, arrayOf("playlist_song_map", "playlist_song_map_preview", "song", "playlist")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, playlistId)
        if (_stmt.step()) {
          val _playlist: PlaylistEntity = __entityStatementConverter_comObdenixMusicDbEntitiesPlaylistEntity(_stmt)
          // The computed songCount is found by its alias and narrowed from Long to Int.
          val _songCount: Int = _stmt.getLong(getColumnIndexOrThrow(_stmt, "songCount")).toInt()
          val _collectionSongThumbnails: ArrayMap<String, MutableList<String?>> = ArrayMap()
          // Seeding the key gives an empty playlist an empty thumbnail list instead of a failing
          // getValue.
          _collectionSongThumbnails.put(_playlist.id, ArrayList())
          // Only thumbnailUrl is selected, at column 0, so the playlistId key sits at index 1.
          __fetchRelationship(_connection, _collectionSongThumbnails, "SELECT `song`.`thumbnailUrl` AS `thumbnailUrl`,_junction.`playlistId` FROM `playlist_song_map_preview` AS _junction INNER JOIN `song` ON (_junction.`songId` = `song`.`id`) WHERE _junction.`playlistId` IN (", ") ORDER BY _junction.`position`", 1) {
            // A song without a thumbnail adds a null entry, so the list keeps one element per
            // preview row.
            if (it.isNull(0)) null else it.getText(0)
          }
          // The Playlist gets the entity, the live count and the thumbnails in position order.
          Playlist(_playlist, _songCount, _collectionSongThumbnails.getValue(_playlist.id))
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun playlistSongs(playlistId: String): Flow<List<PlaylistSong>> {
    val _sql: String = "SELECT * FROM playlist_song_map WHERE playlistId = ? ORDER BY position"
    // Also watches playlist_song_map, so adding, removing or moving an entry re-emits the list.
    return createFlow(__db, true, arrayOf("sorted_song_artist_map", "artist", "song", "playlist_song_map")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, playlistId)
        // Entries are read in position order, and the final list keeps that order.
        val _maps: MutableList<PlaylistSongMap> = mutableListOf()
        while (_stmt.step()) {
          _maps.add(__entityStatementConverter_comObdenixMusicDbEntitiesPlaylistSongMap(_stmt))
        }
        val _collectionSong: ArrayMap<String, MutableList<SongEntity>> = ArrayMap()
        // One key per distinct song. A song listed twice puts the same key twice, and ArrayMap
        // keeps a single list for it.
        for (_map: PlaylistSongMap in _maps) {
          _collectionSong.put(_map.songId, ArrayList())
        }
        // Key index 0 is the song's own id column, which relies on id being the first column of
        // song.
        __fetchRelationship(_connection, _collectionSong, "SELECT * FROM `song` WHERE `id` IN (", ")", 0) {
          __entityStatementConverter_comObdenixMusicDbEntitiesSongEntity(it)
        }
        // The songs get their artists in one batch and are indexed by id. getValue then pairs each
        // entry with its song, so repeated entries share one Song object.
        val _songs: Map<String, Song> = __songsWithArtists(_connection, _collectionSong.values.flatten()).associateBy { it.id }
        _maps.map { PlaylistSong(it, _songs.getValue(it.songId)) }
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The bound text is followed by '%' in SQL, which makes it a prefix match. Only search_history
   * is watched.
   */
  public override fun searchHistory(query: String): Flow<List<SearchHistory>> {
    val _sql: String = "SELECT * FROM search_history WHERE `query` LIKE ? || '%' ORDER BY id DESC"
    return createFlow(__db, false, arrayOf("search_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, query)
        val _result: MutableList<SearchHistory> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_comObdenixMusicDbEntitiesSearchHistory(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only event is watched, so changes to other tables do not re-emit.
   */
  public override fun events(songId: String): Flow<List<Event>> {
    val _sql: String = "SELECT * FROM event WHERE songId = ? ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("event")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, songId)
        val _result: MutableList<Event> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_comObdenixMusicDbEntitiesEvent(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun playCount(songId: String): Flow<Int> {
    val _sql: String = "SELECT COALESCE(SUM(count), 0) FROM playCount WHERE song = ?"
    return createFlow(__db, false, arrayOf("playCount")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, songId)
        // An aggregate without GROUP BY always returns one row, so the 0 branch is only a
        // fallback. The Long sum is narrowed to Int.
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The three limited song lists share __songList, which binds limit to the single placeholder.
   */
  public override fun mostPlayedSongs(limit: Int): Flow<List<Song>> =
    __songList("SELECT * FROM song WHERE totalPlayTime > 0 ORDER BY totalPlayTime DESC LIMIT ?", arrayOf("sorted_song_artist_map", "artist", "song"), limit)

  public override fun likedSongs(limit: Int): Flow<List<Song>> =
    __songList("SELECT * FROM song WHERE liked ORDER BY likedDate DESC LIMIT ?", arrayOf("sorted_song_artist_map", "artist", "song"), limit)

  /**
   * Also watches event, since the order comes from play times.
   */
  public override fun recentSongs(limit: Int): Flow<List<Song>> =
    __songList("SELECT song.* FROM song JOIN event ON event.songId = song.id GROUP BY song.id ORDER BY MAX(event.timestamp) DESC LIMIT ?", arrayOf("sorted_song_artist_map", "artist", "song", "event"), limit)

  /**
   * Reads only playlist and watches only that table.
   */
  public override fun playlistEntities(): Flow<List<PlaylistEntity>> {
    val _sql: String = "SELECT * FROM playlist ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("playlist")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<PlaylistEntity> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_comObdenixMusicDbEntitiesPlaylistEntity(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Library songs with their artists, re-queried when song, artist or sorted_song_artist_map
   * changes.
   */
  public override fun librarySongs(): Flow<List<Song>> {
    val _sql: String = "SELECT * FROM song WHERE inLibrary IS NOT NULL ORDER BY inLibrary DESC"
    return createFlow(__db, true, arrayOf("sorted_song_artist_map", "artist", "song")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _songs: MutableList<SongEntity> = mutableListOf()
        while (_stmt.step()) {
          _songs.add(__entityStatementConverter_comObdenixMusicDbEntitiesSongEntity(_stmt))
        }
        __songsWithArtists(_connection, _songs)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Albums are collected first, so one batched query fetches all their artists.
   */
  public override fun bookmarkedAlbums(): Flow<List<Album>> {
    val _sql: String = "SELECT * FROM album WHERE bookmarkedAt IS NOT NULL ORDER BY bookmarkedAt DESC"
    return createFlow(__db, true, arrayOf("album_artist_map", "artist", "album")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _albums: MutableList<AlbumEntity> = mutableListOf()
        while (_stmt.step()) {
          _albums.add(__entityStatementConverter_comObdenixMusicDbEntitiesAlbumEntity(_stmt))
        }
        val _collectionArtists: ArrayMap<String, MutableList<ArtistEntity>> = ArrayMap()
        // Every album gets a key up front, so an album without artists ends with an empty list.
        for (_album: AlbumEntity in _albums) {
          _collectionArtists.put(_album.id, ArrayList())
        }
        // Key index 9 is the junction albumId after artist's nine columns. ORDER BY order keeps
        // credit order within each album.
        __fetchRelationship(_connection, _collectionArtists, "SELECT `artist`.*,_junction.`albumId` FROM `album_artist_map` AS _junction INNER JOIN `artist` ON (_junction.`artistId` = `artist`.`id`) WHERE _junction.`albumId` IN (", ") ORDER BY _junction.`order`", 9) {
          __entityStatementConverter_comObdenixMusicDbEntitiesArtistEntity(it)
        }
        // Albums keep the bookmark order from the first query.
        _albums.map { Album(it, _collectionArtists.getValue(it.id)) }
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun artistSongs(artistId: String): Flow<List<Song>> {
    val _sql: String = "SELECT song.* FROM song JOIN song_artist_map ON song_artist_map.songId = song.id WHERE song_artist_map.artistId = ? AND song.inLibrary IS NOT NULL ORDER BY song.inLibrary DESC"
    // Also watches song_artist_map, so linking or unlinking the artist re-emits.
    return createFlow(__db, true, arrayOf("sorted_song_artist_map", "artist", "song", "song_artist_map")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, artistId)
        val _songs: MutableList<SongEntity> = mutableListOf()
        while (_stmt.step()) {
          _songs.add(__entityStatementConverter_comObdenixMusicDbEntitiesSongEntity(_stmt))
        }
        __songsWithArtists(_connection, _songs)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Album rows are filtered by one artist, but each Album carries all of its own artists.
   */
  public override fun artistAlbums(artistId: String): Flow<List<Album>> {
    val _sql: String = "SELECT album.* FROM album JOIN album_artist_map ON album_artist_map.albumId = album.id WHERE album_artist_map.artistId = ? AND album.bookmarkedAt IS NOT NULL ORDER BY album.bookmarkedAt DESC"
    return createFlow(__db, true, arrayOf("album_artist_map", "artist", "album")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, artistId)
        val _albums: MutableList<AlbumEntity> = mutableListOf()
        while (_stmt.step()) {
          _albums.add(__entityStatementConverter_comObdenixMusicDbEntitiesAlbumEntity(_stmt))
        }
        val _collectionArtists: ArrayMap<String, MutableList<ArtistEntity>> = ArrayMap()
        for (_album: AlbumEntity in _albums) {
          _collectionArtists.put(_album.id, ArrayList())
        }
        __fetchRelationship(_connection, _collectionArtists, "SELECT `artist`.*,_junction.`albumId` FROM `album_artist_map` AS _junction INNER JOIN `artist` ON (_junction.`artistId` = `artist`.`id`) WHERE _junction.`albumId` IN (", ") ORDER BY _junction.`order`", 9) {
          __entityStatementConverter_comObdenixMusicDbEntitiesArtistEntity(it)
        }
        _albums.map { Album(it, _collectionArtists.getValue(it.id)) }
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only artist is watched, and each row is wrapped as an Artist without further fetches.
   */
  public override fun bookmarkedArtists(): Flow<List<Artist>> {
    val _sql: String = "SELECT * FROM artist WHERE bookmarkedAt IS NOT NULL ORDER BY bookmarkedAt DESC"
    return createFlow(__db, false, arrayOf("artist")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Artist> = mutableListOf()
        while (_stmt.step()) {
          _result.add(Artist(__entityStatementConverter_comObdenixMusicDbEntitiesArtistEntity(_stmt)))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun playlists(): Flow<List<Playlist>> {
    val _sql: String = "SELECT *, (SELECT COUNT(*) FROM playlist_song_map WHERE playlistId = playlist.id) AS songCount FROM playlist ORDER BY createdAt DESC"
    // Watches the same tables as playlist(playlistId), since each row needs the same count and
    // thumbnails.
    return createFlow(__db, true, arrayOf("playlist_song_map", "playlist_song_map_preview", "song", "playlist")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _rows: MutableList<Pair<PlaylistEntity, Int>> = mutableListOf()
        while (_stmt.step()) {
          // Each row keeps its entity together with its computed songCount, read by alias.
          _rows.add(__entityStatementConverter_comObdenixMusicDbEntitiesPlaylistEntity(_stmt) to _stmt.getLong(getColumnIndexOrThrow(_stmt, "songCount")).toInt())
        }
        val _collectionSongThumbnails: ArrayMap<String, MutableList<String?>> = ArrayMap()
        for (_row: Pair<PlaylistEntity, Int> in _rows) {
          // One empty thumbnail list per playlist, filled by the batched fetch below.
          _collectionSongThumbnails.put(_row.first.id, ArrayList())
        }
        __fetchRelationship(_connection, _collectionSongThumbnails, "SELECT `song`.`thumbnailUrl` AS `thumbnailUrl`,_junction.`playlistId` FROM `playlist_song_map_preview` AS _junction INNER JOIN `song` ON (_junction.`songId` = `song`.`id`) WHERE _junction.`playlistId` IN (", ") ORDER BY _junction.`position`", 1) {
          if (it.isNull(0)) null else it.getText(0)
        }
        // The destructured pairs keep the creation order of the first query.
        _rows.map { (_playlist, _songCount) -> Playlist(_playlist, _songCount, _collectionSongThumbnails.getValue(_playlist.id)) }
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun speedDialItems(): Flow<List<SpeedDialItem>> {
    val _sql: String = "SELECT * FROM speed_dial_item ORDER BY createDate DESC"
    // Rows are read column by column into SpeedDialItem, and only speed_dial_item is watched.
    return createFlow(__db, false, arrayOf("speed_dial_item")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<SpeedDialItem> = mutableListOf()
        while (_stmt.step()) {
          // Looks each column up by name and maps SQL NULL to null. id, title and type are then
          // asserted non-null.
          fun _text(_column: String): String? = getColumnIndexOrThrow(_stmt, _column).let { if (_stmt.isNull(it)) null else _stmt.getText(it) }
          _result.add(
            SpeedDialItem(
              id = _text("id")!!,
              secondaryId = _text("secondaryId"),
              title = _text("title")!!,
              subtitle = _text("subtitle"),
              subtitleIds = _text("subtitleIds"),
              thumbnailUrl = _text("thumbnailUrl"),
              type = _text("type")!!,
              explicit = _stmt.getLong(getColumnIndexOrThrow(_stmt, "explicit")) != 0L,
              createDate = _stmt.getLong(getColumnIndexOrThrow(_stmt, "createDate")),
              albumId = _text("albumId"),
              albumName = _text("albumName"),
            )
          )
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  // Songs with their artists from a query whose one argument is the row limit.
  private fun __songList(_sql: String, _tables: Array<String>, limit: Int): Flow<List<Song>> =
    createFlow(__db, true, _tables) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite treats a negative LIMIT as no limit, so a negative limit returns every matching
        // song.
        _stmt.bindLong(1, limit.toLong())
        val _songs: MutableList<SongEntity> = mutableListOf()
        while (_stmt.step()) {
          _songs.add(__entityStatementConverter_comObdenixMusicDbEntitiesSongEntity(_stmt))
        }
        // Attaches artists the same way the unlimited song lists do.
        __songsWithArtists(_connection, _songs)
      } finally {
        _stmt.close()
      }
    }

  public override fun lyrics(id: String): Flow<LyricsEntity?> {
    val _sql: String = "SELECT * FROM lyrics WHERE id = ?"
    // Only lyrics is watched, and a missing row emits null.
    return createFlow(__db, false, arrayOf("lyrics")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, id)
        if (_stmt.step()) {
          // Every lyrics column is read with getText directly, since the insert adapter stores all
          // six as non-null text.
          LyricsEntity(
            id = _stmt.getText(getColumnIndexOrThrow(_stmt, "id")),
            lyrics = _stmt.getText(getColumnIndexOrThrow(_stmt, "lyrics")),
            provider = _stmt.getText(getColumnIndexOrThrow(_stmt, "provider")),
            translatedLyrics = _stmt.getText(getColumnIndexOrThrow(_stmt, "translatedLyrics")),
            translationLanguage = _stmt.getText(getColumnIndexOrThrow(_stmt, "translationLanguage")),
            translationMode = _stmt.getText(getColumnIndexOrThrow(_stmt, "translationMode")),
          )
        } else {
          null
        }
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun mostPlayedSongs(from: LocalDateTime, to: LocalDateTime, limit: Int): List<SongPlayTime> {
    val _sql: String = "SELECT song.*, SUM(event.playTime) AS timeListened FROM event JOIN song ON song.id = event.songId WHERE event.timestamp >= ? AND event.timestamp < ? GROUP BY song.id ORDER BY timeListened DESC LIMIT ?"
    // A blocking read-only query outside any Flow, returning one list for the period.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // __bindPeriod fills placeholders 1 to 3 with from, to and limit.
        __bindPeriod(_stmt, from, to, limit)
        val _result: MutableList<SongPlayTime> = mutableListOf()
        while (_stmt.step()) {
          // timeListened is read by its alias. The same row also holds the song columns, which the
          // reader picks by name.
          _result.add(SongPlayTime(__entityStatementConverter_comObdenixMusicDbEntitiesSongEntity(_stmt), _stmt.getLong(getColumnIndexOrThrow(_stmt, "timeListened"))))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun mostPlayedArtists(from: LocalDateTime, to: LocalDateTime, limit: Int): List<ArtistPlayTime> {
    val _sql: String = "SELECT artist.*, SUM(event.playTime) AS timeListened FROM event JOIN song_artist_map ON song_artist_map.songId = event.songId JOIN artist ON artist.id = song_artist_map.artistId WHERE event.timestamp >= ? AND event.timestamp < ? GROUP BY artist.id ORDER BY timeListened DESC LIMIT ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Bound the same way as mostPlayedSongs(from, to, limit).
        __bindPeriod(_stmt, from, to, limit)
        val _result: MutableList<ArtistPlayTime> = mutableListOf()
        while (_stmt.step()) {
          // Each artist's SUM covers every in-range event of every song credited to it.
          _result.add(ArtistPlayTime(__entityStatementConverter_comObdenixMusicDbEntitiesArtistEntity(_stmt), _stmt.getLong(getColumnIndexOrThrow(_stmt, "timeListened"))))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun listenCounts(from: LocalDateTime, to: LocalDateTime): Flow<ListenCounts> {
    val _sql: String = "SELECT COUNT(*) AS plays, COUNT(DISTINCT songId) AS songs, COALESCE(SUM(playTime), 0) AS timeListened, (SELECT COUNT(DISTINCT artistId) FROM song_artist_map WHERE songId IN (SELECT songId FROM event WHERE timestamp >= ? AND timestamp < ?)) AS artists FROM event WHERE timestamp >= ? AND timestamp < ?"
    // Watches event and song_artist_map, the two tables the counts come from.
    return createFlow(__db, false, arrayOf("song_artist_map", "event")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A non-null time always converts to a non-null Long, so !! does not throw here.
        val _from: Long = __converters.dateToTimestamp(from)!!
        val _to: Long = __converters.dateToTimestamp(to)!!
        // The subquery's two placeholders come first (1 and 2), then the outer WHERE's (3 and 4),
        // and both pairs get the same from and to.
        _stmt.bindLong(1, _from)
        _stmt.bindLong(2, _to)
        _stmt.bindLong(3, _from)
        _stmt.bindLong(4, _to)
        // The step result is not checked because this aggregate always returns exactly one row.
        _stmt.step()
        ListenCounts(
          plays = _stmt.getLong(getColumnIndexOrThrow(_stmt, "plays")).toInt(),
          songs = _stmt.getLong(getColumnIndexOrThrow(_stmt, "songs")).toInt(),
          artists = _stmt.getLong(getColumnIndexOrThrow(_stmt, "artists")).toInt(),
          timeListened = _stmt.getLong(getColumnIndexOrThrow(_stmt, "timeListened")),
        )
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun recognitionHistory(): Flow<List<RecognitionHistory>> {
    val _sql: String = "SELECT * FROM recognition_history ORDER BY recognizedAt DESC, id DESC"
    // Rows with the same recognizedAt are ordered by id, highest first.
    return createFlow(__db, false, arrayOf("recognition_history")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<RecognitionHistory> = mutableListOf()
        while (_stmt.step()) {
          _result.add(__entityStatementConverter_comObdenixMusicDbEntitiesRecognitionHistory(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Declared after init. Kotlin runs property initializers and init blocks in textual order, so it
   * is set by the time the constructor finishes. Seventeen columns, with the same nullif rule for
   * id.
   */
  private val __insertAdapterOfRecognitionHistory: EntityInsertAdapter<RecognitionHistory> = object : EntityInsertAdapter<RecognitionHistory>() {
    protected override fun createQuery(): String = "INSERT OR ABORT INTO `recognition_history` (`id`,`trackId`,`title`,`artist`,`album`,`coverArtUrl`,`coverArtHqUrl`,`genre`,`releaseDate`,`label`,`shazamUrl`,`appleMusicUrl`,`spotifyUrl`,`isrc`,`youtubeVideoId`,`recognizedAt`,`liked`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: RecognitionHistory) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.trackId)
      statement.bindText(3, entity.title)
      statement.bindText(4, entity.artist)
      // The eleven nullable strings bind at 5 plus their list index, so album lands at 5 and
      // youtubeVideoId at 15. The list order must match the column list.
      listOf(entity.album, entity.coverArtUrl, entity.coverArtHqUrl, entity.genre, entity.releaseDate, entity.label,
        entity.shazamUrl, entity.appleMusicUrl, entity.spotifyUrl, entity.isrc, entity.youtubeVideoId).forEachIndexed { _index, _value ->
        if (_value == null) statement.bindNull(5 + _index) else statement.bindText(5 + _index, _value)
      }
      // recognizedAt binds at 16 as epoch milliseconds, and liked binds at 17 as 1 or 0.
      statement.bindLong(16, __converters.dateToTimestamp(entity.recognizedAt)!!)
      statement.bindLong(17, if (entity.liked) 1L else 0L)
    }
  }

  /**
   * Inserted in its own write transaction.
   */
  public override fun insert(recognitionHistory: RecognitionHistory): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfRecognitionHistory.insert(_connection, recognitionHistory)
  }

  /**
   * Deletes by id alone through __execute.
   */
  public override fun delete(recognitionHistory: RecognitionHistory) {
    __execute("DELETE FROM `recognition_history` WHERE `id` = ?") { _stmt -> _stmt.bindLong(1, recognitionHistory.id) }
  }

  /**
   * The statement takes no arguments, so the bind block is empty.
   */
  public override fun clearRecognitionHistory() {
    __execute("DELETE FROM recognition_history") { }
  }

  /**
   * Looks columns up by name. trackId, title and artist are asserted non-null, and the rest may be
   * null.
   */
  private fun __entityStatementConverter_comObdenixMusicDbEntitiesRecognitionHistory(statement: SQLiteStatement): RecognitionHistory {
    fun _text(_name: String): String? = getColumnIndexOrThrow(statement, _name).let { if (statement.isNull(it)) null else statement.getText(it) }
    return RecognitionHistory(
      id = statement.getLong(getColumnIndexOrThrow(statement, "id")),
      trackId = _text("trackId")!!,
      title = _text("title")!!,
      artist = _text("artist")!!,
      album = _text("album"),
      coverArtUrl = _text("coverArtUrl"),
      coverArtHqUrl = _text("coverArtHqUrl"),
      genre = _text("genre"),
      releaseDate = _text("releaseDate"),
      label = _text("label"),
      shazamUrl = _text("shazamUrl"),
      appleMusicUrl = _text("appleMusicUrl"),
      spotifyUrl = _text("spotifyUrl"),
      isrc = _text("isrc"),
      youtubeVideoId = _text("youtubeVideoId"),
      recognizedAt = __converters.fromTimestamp(statement.getLong(getColumnIndexOrThrow(statement, "recognizedAt")))!!,
      liked = statement.getLong(getColumnIndexOrThrow(statement, "liked")) != 0L,
    )
  }

  /**
   * The same millisecond value fills likedDate and the inLibrary fallback, so a song first added
   * by liking gets equal times.
   */
  public override fun like(songId: String, likedDate: LocalDateTime) {
    __execute("UPDATE song SET liked = 1, likedDate = ?, inLibrary = COALESCE(inLibrary, ?) WHERE id = ? AND NOT liked") { _stmt ->
      val _time: Long = __converters.dateToTimestamp(likedDate)!!
      _stmt.bindLong(1, _time)
      _stmt.bindLong(2, _time)
      _stmt.bindText(3, songId)
    }
  }

  /**
   * The listed ids become the NOT IN placeholders. An empty list yields NOT IN (), which SQLite
   * treats as true, so every liked online song is unliked.
   */
  public override fun unlikeAllExcept(songIds: List<String>) {
    __executeExcept("UPDATE song SET liked = 0, likedDate = NULL WHERE liked AND NOT isLocal AND id NOT IN (", songIds)
  }

  /**
   * bookmarkedAt binds first and albumId second, matching the order of the placeholders.
   */
  public override fun bookmarkAlbum(albumId: String, bookmarkedAt: LocalDateTime) {
    __execute("UPDATE album SET bookmarkedAt = COALESCE(bookmarkedAt, ?) WHERE id = ?") { _stmt ->
      _stmt.bindLong(1, __converters.dateToTimestamp(bookmarkedAt)!!)
      _stmt.bindText(2, albumId)
    }
  }

  /**
   * Built by __executeExcept, like unlikeAllExcept.
   */
  public override fun unbookmarkAlbumsExcept(albumIds: List<String>) {
    __executeExcept("UPDATE album SET bookmarkedAt = NULL WHERE bookmarkedAt IS NOT NULL AND NOT isLocal AND id NOT IN (", albumIds)
  }

  public override fun bookmarkArtist(artistId: String, bookmarkedAt: LocalDateTime) {
    __execute("UPDATE artist SET bookmarkedAt = COALESCE(bookmarkedAt, ?) WHERE id = ?") { _stmt ->
      _stmt.bindLong(1, __converters.dateToTimestamp(bookmarkedAt)!!)
      _stmt.bindText(2, artistId)
    }
  }

  /**
   * Built by __executeExcept, like unlikeAllExcept.
   */
  public override fun unbookmarkArtistsExcept(artistIds: List<String>) {
    __executeExcept("UPDATE artist SET bookmarkedAt = NULL WHERE bookmarkedAt IS NOT NULL AND NOT isLocal AND id NOT IN (", artistIds)
  }

  /**
   * Deletes only the entries; the playlist row stays.
   */
  public override fun clearPlaylist(playlistId: String) {
    __execute("DELETE FROM playlist_song_map WHERE playlistId = ?") { _stmt ->
      _stmt.bindText(1, playlistId)
    }
  }

  public override fun clearListenHistory() {
    __execute("DELETE FROM event") { }
  }

  public override fun clearSearchHistory() {
    __execute("DELETE FROM search_history") { }
  }

  /**
   * Deletes one song's events. Its totalPlayTime and playCount rows are not touched.
   */
  public override fun deleteEvents(songId: String) {
    __execute("DELETE FROM event WHERE songId = ?") { _stmt ->
      _stmt.bindText(1, songId)
    }
  }

  /**
   * Playlists with a NULL browseId fail browseId IS NOT NULL and are kept, and editable ones are
   * kept too.
   */
  public override fun deleteAccountPlaylistsExcept(browseIds: List<String>) {
    __executeExcept("DELETE FROM playlist WHERE browseId IS NOT NULL AND NOT isEditable AND browseId NOT IN (", browseIds)
  }

  /**
   * In both period queries, placeholders 1, 2 and 3 are from, to and limit, in that order.
   */
  private fun __bindPeriod(_stmt: SQLiteStatement, from: LocalDateTime, to: LocalDateTime, limit: Int) {
    _stmt.bindLong(1, __converters.dateToTimestamp(from)!!)
    _stmt.bindLong(2, __converters.dateToTimestamp(to)!!)
    _stmt.bindLong(3, limit.toLong())
  }

  // Runs one writing statement with its arguments bound by [_bind].
  private fun __execute(_sql: String, _bind: (SQLiteStatement) -> Unit): Unit = performBlocking(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    // A failing bind or step throws after finally closes the statement, and the exception leaves
    // performBlocking so the transaction does not commit.
    try {
      _bind(_stmt)
      // One step runs the write, and any row it might produce is ignored.
      _stmt.step()
      Unit
    } finally {
      _stmt.close()
    }
  }

  // Runs a writing statement whose last clause is `NOT IN (` [_ids] `)`.
  private fun __executeExcept(_sqlPrefix: String, _ids: List<String>) {
    // Example: ids a, b and c give the prefix followed by "?,?,?)", with a at placeholder 1, b at
    // 2 and c at 3.
    val _stringBuilder: StringBuilder = StringBuilder(_sqlPrefix)
    appendPlaceholders(_stringBuilder, _ids.size)
    _stringBuilder.append(")")
    __execute(_stringBuilder.toString()) { _stmt ->
      _ids.forEachIndexed { _index, _id -> _stmt.bindText(_index + 1, _id) }
    }
  }

  /**
   * A read-only query. Inside addSongsToPlaylist it runs while that method's transaction is open.
   */
  public override fun playlistLastPosition(playlistId: String): Int {
    val _sql: String = "SELECT COALESCE(MAX(position), -1) FROM playlist_song_map WHERE playlistId = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, playlistId)
        // MAX over no rows is NULL, so COALESCE supplies -1, and the first step always yields a
        // row.
        if (_stmt.step()) _stmt.getLong(0).toInt() else -1
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun incrementTotalPlayTime(songId: String, playTime: Long) {
    val _sql: String = "UPDATE song SET totalPlayTime = totalPlayTime + ? WHERE id = ?"
    // Writes in its own transaction, and an unknown songId changes nothing.
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, playTime)
        _stmt.bindText(2, songId)
        _stmt.step()
        Unit
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun bumpPlayCount(songId: String, year: Int, month: Int): Int {
    val _sql: String = "UPDATE playCount SET count = count + 1 WHERE song = ? AND year = ? AND month = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, songId)
        _stmt.bindLong(2, year.toLong())
        _stmt.bindLong(3, month.toLong())
        _stmt.step()
        // getTotalChangedRows reports the rows this UPDATE changed. incrementPlayCount treats 0 as
        // meaning there is no row yet for that song and month.
        getTotalChangedRows(_connection)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes the entry at the given position only, leaving later positions as they are.
   */
  public override fun deletePlaylistSongAt(playlistId: String, position: Int) {
    val _sql: String = "DELETE FROM playlist_song_map WHERE playlistId = ? AND position = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, playlistId)
        _stmt.bindLong(2, position.toLong())
        _stmt.step()
        Unit
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Decrements every position after the given one. removeSongFromPlaylist calls it after the
   * delete.
   */
  public override fun closePlaylistGap(playlistId: String, position: Int) {
    val _sql: String = "UPDATE playlist_song_map SET position = position - 1 WHERE playlistId = ? AND position > ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, playlistId)
        _stmt.bindLong(2, position.toLong())
        _stmt.step()
        Unit
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun move(playlistId: String, from: Int, to: Int) {
    // Each :from/:to of the query is its own placeholder, bound in order of appearance.
    val _sql: String = "UPDATE playlist_song_map SET position = CASE WHEN position = ? THEN ? WHEN ? < ? AND position > ? AND position <= ? THEN position - 1 WHEN ? > ? AND position >= ? AND position < ? THEN position + 1 ELSE position END WHERE playlistId = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The values follow placeholder order: the CASE match (from), its result (to), the forward
        // test (from < to, position > from, position <= to), then the backward test (from > to,
        // position >= to, position < from). The pairs differ, so the list order matters.
        val _args: List<Int> = listOf(from, to, from, to, from, to, from, to, to, from)
        _args.forEachIndexed { _index, _value -> _stmt.bindLong(_index + 1, _value.toLong()) }
        // playlistId is the 11th and last placeholder, in the WHERE clause.
        _stmt.bindText(11, playlistId)
        _stmt.step()
        Unit
      } finally {
        _stmt.close()
      }
    }
  }

  // Builds each Song from its row and its artists, in credit order.
  private fun __songsWithArtists(_connection: SQLiteConnection, _entities: List<SongEntity>): List<Song> {
    // One key per song id, so a song without artists still gets an empty list.
    val _collectionArtists: ArrayMap<String, MutableList<ArtistEntity>> = ArrayMap()
    for (_entity: SongEntity in _entities) {
      _collectionArtists.put(_entity.id, ArrayList())
    }
    // Key index 9 is the junction songId, after artist's nine columns. ORDER BY position keeps
    // credit order.
    __fetchRelationship(_connection, _collectionArtists, "SELECT `artist`.*,_junction.`songId` FROM `sorted_song_artist_map` AS _junction INNER JOIN `artist` ON (_junction.`artistId` = `artist`.`id`) WHERE _junction.`songId` IN (", ") ORDER BY _junction.`position`", 9) {
      __entityStatementConverter_comObdenixMusicDbEntitiesArtistEntity(it)
    }
    // Songs keep the order of _entities. An empty input returns an empty list, because the fetch
    // sends no query.
    return _entities.map { Song(it, _collectionArtists.getValue(it.id)) }
  }

  // Fills each key's list with the rows whose column [_keyIndex] holds that key; [_sqlSuffix]
  // closes the IN list and orders the rows (the views' own order is lost in the join).
  private fun <T> __fetchRelationship(_connection: SQLiteConnection, _map: ArrayMap<String, MutableList<T>>, _sqlPrefix: String, _sqlSuffix: String, _keyIndex: Int, _read: (SQLiteStatement) -> T) {
    val __mapKeySet: Set<String> = _map.keys
    // With no keys, no query is sent at all.
    if (__mapKeySet.isEmpty()) {
      return
    }
    // Over 999 keys, the map is split and this method runs once per chunk, keeping each statement
    // at 999 bound parameters or fewer.
    if (_map.size > 999) {
      recursiveFetchArrayMap(_map, true) { _tmpMap ->
        __fetchRelationship(_connection, _tmpMap, _sqlPrefix, _sqlSuffix, _keyIndex, _read)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append(_sqlPrefix)
    // One placeholder per key, so the IN list holds exactly as many entries as there are keys.
    appendPlaceholders(_stringBuilder, __mapKeySet.size)
    _stringBuilder.append(_sqlSuffix)
    val _stmt: SQLiteStatement = _connection.prepare(_stringBuilder.toString())
    try {
      var _argIndex: Int = 1
      // Keys are bound in the key set's own order. The suffix's ORDER BY, not this order, decides
      // the row order within each list.
      for (_item: String in __mapKeySet) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      while (_stmt.step()) {
        // Rows are appended to their key's list in query order, and a key the map lacks is skipped
        // by the safe call.
        _map.get(_stmt.getText(_keyIndex))?.add(_read(_stmt))
      }
    } finally {
      _stmt.close()
    }
  }

  /**
   * Placeholders 1 to 27 follow the column order of both the song insert query and the song update
   * query.
   */
  private fun __bindSongEntity(statement: SQLiteStatement, entity: SongEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.title)
    statement.bindLong(3, entity.duration.toLong())
    val _tmpThumbnailUrl: String? = entity.thumbnailUrl
    if (_tmpThumbnailUrl == null) statement.bindNull(4) else statement.bindText(4, _tmpThumbnailUrl)
    val _tmpAlbumId: String? = entity.albumId
    if (_tmpAlbumId == null) statement.bindNull(5) else statement.bindText(5, _tmpAlbumId)
    val _tmpAlbumName: String? = entity.albumName
    if (_tmpAlbumName == null) statement.bindNull(6) else statement.bindText(6, _tmpAlbumName)
    statement.bindLong(7, if (entity.explicit) 1L else 0L)
    val _tmpYear: Int? = entity.year
    if (_tmpYear == null) statement.bindNull(8) else statement.bindLong(8, _tmpYear.toLong())
    // Each LocalDateTime goes through the converter, and null binds NULL.
    val _tmpDate: Long? = __converters.dateToTimestamp(entity.date)
    if (_tmpDate == null) statement.bindNull(9) else statement.bindLong(9, _tmpDate)
    val _tmpDateModified: Long? = __converters.dateToTimestamp(entity.dateModified)
    if (_tmpDateModified == null) statement.bindNull(10) else statement.bindLong(10, _tmpDateModified)
    statement.bindLong(11, if (entity.liked) 1L else 0L)
    val _tmpLikedDate: Long? = __converters.dateToTimestamp(entity.likedDate)
    if (_tmpLikedDate == null) statement.bindNull(12) else statement.bindLong(12, _tmpLikedDate)
    // totalPlayTime is already a Long and is bound without conversion.
    statement.bindLong(13, entity.totalPlayTime)
    val _tmpInLibrary: Long? = __converters.dateToTimestamp(entity.inLibrary)
    if (_tmpInLibrary == null) statement.bindNull(14) else statement.bindLong(14, _tmpInLibrary)
    val _tmpDateDownload: Long? = __converters.dateToTimestamp(entity.dateDownload)
    if (_tmpDateDownload == null) statement.bindNull(15) else statement.bindLong(15, _tmpDateDownload)
    statement.bindLong(16, if (entity.isLocal) 1L else 0L)
    val _tmpLibraryAddToken: String? = entity.libraryAddToken
    if (_tmpLibraryAddToken == null) statement.bindNull(17) else statement.bindText(17, _tmpLibraryAddToken)
    val _tmpLibraryRemoveToken: String? = entity.libraryRemoveToken
    if (_tmpLibraryRemoveToken == null) statement.bindNull(18) else statement.bindText(18, _tmpLibraryRemoveToken)
    statement.bindLong(19, entity.lyricsOffset.toLong())
    statement.bindLong(20, if (entity.romanizeLyrics) 1L else 0L)
    statement.bindLong(21, if (entity.isDownloaded) 1L else 0L)
    statement.bindLong(22, if (entity.isUploaded) 1L else 0L)
    statement.bindLong(23, if (entity.isVideo) 1L else 0L)
    statement.bindLong(24, if (entity.isEpisode) 1L else 0L)
    val _tmpPlaybackPosition: Long? = entity.playbackPosition
    if (_tmpPlaybackPosition == null) statement.bindNull(25) else statement.bindLong(25, _tmpPlaybackPosition)
    val _tmpUploadEntityId: String? = entity.uploadEntityId
    if (_tmpUploadEntityId == null) statement.bindNull(26) else statement.bindText(26, _tmpUploadEntityId)
    statement.bindLong(27, if (entity.isCached) 1L else 0L)
  }

  /**
   * Placeholders 1 to 9 follow the column order of both artist queries.
   */
  private fun __bindArtistEntity(statement: SQLiteStatement, entity: ArtistEntity) {
    statement.bindText(1, entity.id)
    statement.bindText(2, entity.name)
    val _tmpThumbnailUrl: String? = entity.thumbnailUrl
    if (_tmpThumbnailUrl == null) statement.bindNull(3) else statement.bindText(3, _tmpThumbnailUrl)
    val _tmpChannelId: String? = entity.channelId
    if (_tmpChannelId == null) statement.bindNull(4) else statement.bindText(4, _tmpChannelId)
    val _tmpLastUpdateTime: Long? = __converters.dateToTimestamp(entity.lastUpdateTime)
    if (_tmpLastUpdateTime == null) statement.bindNull(5) else statement.bindLong(5, _tmpLastUpdateTime)
    val _tmpBookmarkedAt: Long? = __converters.dateToTimestamp(entity.bookmarkedAt)
    if (_tmpBookmarkedAt == null) statement.bindNull(6) else statement.bindLong(6, _tmpBookmarkedAt)
    statement.bindLong(7, if (entity.isLocal) 1L else 0L)
    statement.bindLong(8, if (entity.isPodcastChannel) 1L else 0L)
    val _tmpCachedPageJson: String? = entity.cachedPageJson
    if (_tmpCachedPageJson == null) statement.bindNull(9) else statement.bindText(9, _tmpCachedPageJson)
  }

  /**
   * Columns are found by name, so the reader works on SELECT *, on song.*, and on rows carrying
   * extra columns such as timeListened or a junction key. A missing column throws.
   */
  private fun __entityStatementConverter_comObdenixMusicDbEntitiesSongEntity(statement: SQLiteStatement): SongEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(statement, "title")
    val _columnIndexOfDuration: Int = getColumnIndexOrThrow(statement, "duration")
    val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(statement, "thumbnailUrl")
    val _columnIndexOfAlbumId: Int = getColumnIndexOrThrow(statement, "albumId")
    val _columnIndexOfAlbumName: Int = getColumnIndexOrThrow(statement, "albumName")
    val _columnIndexOfExplicit: Int = getColumnIndexOrThrow(statement, "explicit")
    val _columnIndexOfYear: Int = getColumnIndexOrThrow(statement, "year")
    val _columnIndexOfDate: Int = getColumnIndexOrThrow(statement, "date")
    val _columnIndexOfDateModified: Int = getColumnIndexOrThrow(statement, "dateModified")
    val _columnIndexOfLiked: Int = getColumnIndexOrThrow(statement, "liked")
    val _columnIndexOfLikedDate: Int = getColumnIndexOrThrow(statement, "likedDate")
    val _columnIndexOfTotalPlayTime: Int = getColumnIndexOrThrow(statement, "totalPlayTime")
    val _columnIndexOfInLibrary: Int = getColumnIndexOrThrow(statement, "inLibrary")
    val _columnIndexOfDateDownload: Int = getColumnIndexOrThrow(statement, "dateDownload")
    val _columnIndexOfIsLocal: Int = getColumnIndexOrThrow(statement, "isLocal")
    val _columnIndexOfLibraryAddToken: Int = getColumnIndexOrThrow(statement, "libraryAddToken")
    val _columnIndexOfLibraryRemoveToken: Int = getColumnIndexOrThrow(statement, "libraryRemoveToken")
    val _columnIndexOfLyricsOffset: Int = getColumnIndexOrThrow(statement, "lyricsOffset")
    val _columnIndexOfRomanizeLyrics: Int = getColumnIndexOrThrow(statement, "romanizeLyrics")
    val _columnIndexOfIsDownloaded: Int = getColumnIndexOrThrow(statement, "isDownloaded")
    val _columnIndexOfIsUploaded: Int = getColumnIndexOrThrow(statement, "isUploaded")
    val _columnIndexOfIsVideo: Int = getColumnIndexOrThrow(statement, "isVideo")
    val _columnIndexOfIsEpisode: Int = getColumnIndexOrThrow(statement, "isEpisode")
    val _columnIndexOfPlaybackPosition: Int = getColumnIndexOrThrow(statement, "playbackPosition")
    val _columnIndexOfUploadEntityId: Int = getColumnIndexOrThrow(statement, "uploadEntityId")
    val _columnIndexOfIsCached: Int = getColumnIndexOrThrow(statement, "isCached")
    // isNull is checked before getLong or getText on nullable columns, because getLong returns 0
    // for SQL NULL and the two could not be told apart.
    return SongEntity(
      id = statement.getText(_columnIndexOfId),
      title = statement.getText(_columnIndexOfTitle),
      duration = statement.getLong(_columnIndexOfDuration).toInt(),
      thumbnailUrl = if (statement.isNull(_columnIndexOfThumbnailUrl)) null else statement.getText(_columnIndexOfThumbnailUrl),
      albumId = if (statement.isNull(_columnIndexOfAlbumId)) null else statement.getText(_columnIndexOfAlbumId),
      albumName = if (statement.isNull(_columnIndexOfAlbumName)) null else statement.getText(_columnIndexOfAlbumName),
      explicit = statement.getLong(_columnIndexOfExplicit) != 0L,
      year = if (statement.isNull(_columnIndexOfYear)) null else statement.getLong(_columnIndexOfYear).toInt(),
      date = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfDate)) null else statement.getLong(_columnIndexOfDate)),
      dateModified = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfDateModified)) null else statement.getLong(_columnIndexOfDateModified)),
      liked = statement.getLong(_columnIndexOfLiked) != 0L,
      likedDate = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfLikedDate)) null else statement.getLong(_columnIndexOfLikedDate)),
      totalPlayTime = statement.getLong(_columnIndexOfTotalPlayTime),
      inLibrary = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfInLibrary)) null else statement.getLong(_columnIndexOfInLibrary)),
      dateDownload = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfDateDownload)) null else statement.getLong(_columnIndexOfDateDownload)),
      isLocal = statement.getLong(_columnIndexOfIsLocal) != 0L,
      libraryAddToken = if (statement.isNull(_columnIndexOfLibraryAddToken)) null else statement.getText(_columnIndexOfLibraryAddToken),
      libraryRemoveToken = if (statement.isNull(_columnIndexOfLibraryRemoveToken)) null else statement.getText(_columnIndexOfLibraryRemoveToken),
      lyricsOffset = statement.getLong(_columnIndexOfLyricsOffset).toInt(),
      romanizeLyrics = statement.getLong(_columnIndexOfRomanizeLyrics) != 0L,
      isDownloaded = statement.getLong(_columnIndexOfIsDownloaded) != 0L,
      isUploaded = statement.getLong(_columnIndexOfIsUploaded) != 0L,
      isVideo = statement.getLong(_columnIndexOfIsVideo) != 0L,
      isEpisode = statement.getLong(_columnIndexOfIsEpisode) != 0L,
      playbackPosition = if (statement.isNull(_columnIndexOfPlaybackPosition)) null else statement.getLong(_columnIndexOfPlaybackPosition),
      uploadEntityId = if (statement.isNull(_columnIndexOfUploadEntityId)) null else statement.getText(_columnIndexOfUploadEntityId),
      isCached = statement.getLong(_columnIndexOfIsCached) != 0L,
    )
  }

  /**
   * lastUpdateTime is required, and a NULL there throws IllegalStateException through error().
   */
  private fun __entityStatementConverter_comObdenixMusicDbEntitiesArtistEntity(statement: SQLiteStatement): ArtistEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(statement, "name")
    val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(statement, "thumbnailUrl")
    val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(statement, "channelId")
    val _columnIndexOfLastUpdateTime: Int = getColumnIndexOrThrow(statement, "lastUpdateTime")
    val _columnIndexOfBookmarkedAt: Int = getColumnIndexOrThrow(statement, "bookmarkedAt")
    val _columnIndexOfIsLocal: Int = getColumnIndexOrThrow(statement, "isLocal")
    val _columnIndexOfIsPodcastChannel: Int = getColumnIndexOrThrow(statement, "isPodcastChannel")
    val _columnIndexOfCachedPageJson: Int = getColumnIndexOrThrow(statement, "cachedPageJson")
    return ArtistEntity(
      id = statement.getText(_columnIndexOfId),
      name = statement.getText(_columnIndexOfName),
      thumbnailUrl = if (statement.isNull(_columnIndexOfThumbnailUrl)) null else statement.getText(_columnIndexOfThumbnailUrl),
      channelId = if (statement.isNull(_columnIndexOfChannelId)) null else statement.getText(_columnIndexOfChannelId),
      lastUpdateTime = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfLastUpdateTime)) null else statement.getLong(_columnIndexOfLastUpdateTime)) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL."),
      bookmarkedAt = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfBookmarkedAt)) null else statement.getLong(_columnIndexOfBookmarkedAt)),
      isLocal = statement.getLong(_columnIndexOfIsLocal) != 0L,
      isPodcastChannel = statement.getLong(_columnIndexOfIsPodcastChannel) != 0L,
      cachedPageJson = if (statement.isNull(_columnIndexOfCachedPageJson)) null else statement.getText(_columnIndexOfCachedPageJson),
    )
  }

  /**
   * Uses the same name-based lookup. lastUpdateTime is required, and a NULL throws.
   */
  private fun __entityStatementConverter_comObdenixMusicDbEntitiesAlbumEntity(statement: SQLiteStatement): AlbumEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(statement, "playlistId")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(statement, "title")
    val _columnIndexOfYear: Int = getColumnIndexOrThrow(statement, "year")
    val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(statement, "thumbnailUrl")
    val _columnIndexOfThemeColor: Int = getColumnIndexOrThrow(statement, "themeColor")
    val _columnIndexOfSongCount: Int = getColumnIndexOrThrow(statement, "songCount")
    val _columnIndexOfDuration: Int = getColumnIndexOrThrow(statement, "duration")
    val _columnIndexOfExplicit: Int = getColumnIndexOrThrow(statement, "explicit")
    val _columnIndexOfLastUpdateTime: Int = getColumnIndexOrThrow(statement, "lastUpdateTime")
    val _columnIndexOfBookmarkedAt: Int = getColumnIndexOrThrow(statement, "bookmarkedAt")
    val _columnIndexOfLikedDate: Int = getColumnIndexOrThrow(statement, "likedDate")
    val _columnIndexOfInLibrary: Int = getColumnIndexOrThrow(statement, "inLibrary")
    val _columnIndexOfIsLocal: Int = getColumnIndexOrThrow(statement, "isLocal")
    val _columnIndexOfIsUploaded: Int = getColumnIndexOrThrow(statement, "isUploaded")
    return AlbumEntity(
      id = statement.getText(_columnIndexOfId),
      playlistId = if (statement.isNull(_columnIndexOfPlaylistId)) null else statement.getText(_columnIndexOfPlaylistId),
      title = statement.getText(_columnIndexOfTitle),
      year = if (statement.isNull(_columnIndexOfYear)) null else statement.getLong(_columnIndexOfYear).toInt(),
      thumbnailUrl = if (statement.isNull(_columnIndexOfThumbnailUrl)) null else statement.getText(_columnIndexOfThumbnailUrl),
      themeColor = if (statement.isNull(_columnIndexOfThemeColor)) null else statement.getLong(_columnIndexOfThemeColor).toInt(),
      songCount = statement.getLong(_columnIndexOfSongCount).toInt(),
      duration = statement.getLong(_columnIndexOfDuration).toInt(),
      explicit = statement.getLong(_columnIndexOfExplicit) != 0L,
      lastUpdateTime = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfLastUpdateTime)) null else statement.getLong(_columnIndexOfLastUpdateTime)) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL."),
      bookmarkedAt = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfBookmarkedAt)) null else statement.getLong(_columnIndexOfBookmarkedAt)),
      likedDate = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfLikedDate)) null else statement.getLong(_columnIndexOfLikedDate)),
      inLibrary = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfInLibrary)) null else statement.getLong(_columnIndexOfInLibrary)),
      isLocal = statement.getLong(_columnIndexOfIsLocal) != 0L,
      isUploaded = statement.getLong(_columnIndexOfIsUploaded) != 0L,
    )
  }

  /**
   * Unlike in the album and artist readers, createdAt and lastUpdateTime may be null here.
   */
  private fun __entityStatementConverter_comObdenixMusicDbEntitiesPlaylistEntity(statement: SQLiteStatement): PlaylistEntity {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfName: Int = getColumnIndexOrThrow(statement, "name")
    val _columnIndexOfBrowseId: Int = getColumnIndexOrThrow(statement, "browseId")
    val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(statement, "createdAt")
    val _columnIndexOfLastUpdateTime: Int = getColumnIndexOrThrow(statement, "lastUpdateTime")
    val _columnIndexOfIsEditable: Int = getColumnIndexOrThrow(statement, "isEditable")
    val _columnIndexOfBookmarkedAt: Int = getColumnIndexOrThrow(statement, "bookmarkedAt")
    val _columnIndexOfRemoteSongCount: Int = getColumnIndexOrThrow(statement, "remoteSongCount")
    val _columnIndexOfPlayEndpointParams: Int = getColumnIndexOrThrow(statement, "playEndpointParams")
    val _columnIndexOfThumbnailUrl: Int = getColumnIndexOrThrow(statement, "thumbnailUrl")
    val _columnIndexOfShuffleEndpointParams: Int = getColumnIndexOrThrow(statement, "shuffleEndpointParams")
    val _columnIndexOfRadioEndpointParams: Int = getColumnIndexOrThrow(statement, "radioEndpointParams")
    val _columnIndexOfIsLocal: Int = getColumnIndexOrThrow(statement, "isLocal")
    val _columnIndexOfIsAutoSync: Int = getColumnIndexOrThrow(statement, "isAutoSync")
    return PlaylistEntity(
      id = statement.getText(_columnIndexOfId),
      name = statement.getText(_columnIndexOfName),
      browseId = if (statement.isNull(_columnIndexOfBrowseId)) null else statement.getText(_columnIndexOfBrowseId),
      createdAt = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfCreatedAt)) null else statement.getLong(_columnIndexOfCreatedAt)),
      lastUpdateTime = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfLastUpdateTime)) null else statement.getLong(_columnIndexOfLastUpdateTime)),
      isEditable = statement.getLong(_columnIndexOfIsEditable) != 0L,
      bookmarkedAt = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfBookmarkedAt)) null else statement.getLong(_columnIndexOfBookmarkedAt)),
      remoteSongCount = if (statement.isNull(_columnIndexOfRemoteSongCount)) null else statement.getLong(_columnIndexOfRemoteSongCount).toInt(),
      playEndpointParams = if (statement.isNull(_columnIndexOfPlayEndpointParams)) null else statement.getText(_columnIndexOfPlayEndpointParams),
      thumbnailUrl = if (statement.isNull(_columnIndexOfThumbnailUrl)) null else statement.getText(_columnIndexOfThumbnailUrl),
      shuffleEndpointParams = if (statement.isNull(_columnIndexOfShuffleEndpointParams)) null else statement.getText(_columnIndexOfShuffleEndpointParams),
      radioEndpointParams = if (statement.isNull(_columnIndexOfRadioEndpointParams)) null else statement.getText(_columnIndexOfRadioEndpointParams),
      isLocal = statement.getLong(_columnIndexOfIsLocal) != 0L,
      isAutoSync = statement.getLong(_columnIndexOfIsAutoSync) != 0L,
    )
  }

  /**
   * The id is narrowed from Long to Int to fit PlaylistSongMap.
   */
  private fun __entityStatementConverter_comObdenixMusicDbEntitiesPlaylistSongMap(statement: SQLiteStatement): PlaylistSongMap {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(statement, "playlistId")
    val _columnIndexOfSongId: Int = getColumnIndexOrThrow(statement, "songId")
    val _columnIndexOfPosition: Int = getColumnIndexOrThrow(statement, "position")
    val _columnIndexOfSetVideoId: Int = getColumnIndexOrThrow(statement, "setVideoId")
    return PlaylistSongMap(
      id = statement.getLong(_columnIndexOfId).toInt(),
      playlistId = statement.getText(_columnIndexOfPlaylistId),
      songId = statement.getText(_columnIndexOfSongId),
      position = statement.getLong(_columnIndexOfPosition).toInt(),
      setVideoId = if (statement.isNull(_columnIndexOfSetVideoId)) null else statement.getText(_columnIndexOfSetVideoId),
    )
  }

  /**
   * Two columns, and id stays a Long.
   */
  private fun __entityStatementConverter_comObdenixMusicDbEntitiesSearchHistory(statement: SQLiteStatement): SearchHistory {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfQuery: Int = getColumnIndexOrThrow(statement, "query")
    return SearchHistory(
      id = statement.getLong(_columnIndexOfId),
      query = statement.getText(_columnIndexOfQuery),
    )
  }

  /**
   * A NULL timestamp throws, since Event requires one.
   */
  private fun __entityStatementConverter_comObdenixMusicDbEntitiesEvent(statement: SQLiteStatement): Event {
    val _columnIndexOfId: Int = getColumnIndexOrThrow(statement, "id")
    val _columnIndexOfSongId: Int = getColumnIndexOrThrow(statement, "songId")
    val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(statement, "timestamp")
    val _columnIndexOfPlayTime: Int = getColumnIndexOrThrow(statement, "playTime")
    return Event(
      id = statement.getLong(_columnIndexOfId),
      songId = statement.getText(_columnIndexOfSongId),
      timestamp = __converters.fromTimestamp(if (statement.isNull(_columnIndexOfTimestamp)) null else statement.getLong(_columnIndexOfTimestamp)) ?: error("Expected NON-NULL 'java.time.LocalDateTime', but it was NULL."),
      playTime = statement.getLong(_columnIndexOfPlayTime),
    )
  }

  public companion object {
    /**
     * Lists no converter classes for the database to supply.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
