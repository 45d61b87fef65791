/*
 * Defines the SQLite schema behind the music library and connects it to Room: createOpenDelegate
 * returns a delegate whose createAllTables builds eighteen tables and three views, dropAllTables
 * removes them, and onValidateSchema reads the live schema back and compares it, table by table
 * and then view by view, against the same definitions. Room drives the order: a new file gets
 * createAllTables, a file at schema version 2 through 37 is stepped up through the chain from
 * createAutoMigrations, and migrated files are checked by onValidateSchema. After that, onOpen
 * switches on foreign keys and starts change tracking. The SQL text in createAllTables and the
 * expected TableInfo and ViewInfo values must be edited together, since any difference between
 * them fails validation. createInvalidationTracker tells observers which tables exist and which
 * base table feeds each view, and the two DAOs are built lazily over this instance.
 */
package com.obdenix.music.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.ViewInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.obdenix.music.db.daos.SpeedDialDao
import com.obdenix.music.db.daos.SpeedDialDao_Impl
import kotlin.reflect.KClass

/**
 * The suppressions cover the unchecked casts and the underscore-prefixed local names used
 * throughout the class, so these patterns compile without warnings.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "RedundantVisibilityModifier")
public class InternalDatabase_Impl : InternalDatabase() {
  /**
   * Holds the main DAO. Kotlin's default lazy is synchronized, so concurrent first calls to getDao
   * still create exactly one DatabaseDao_Impl per database instance, and later calls reuse it.
   */
  private val _databaseDao: Lazy<DatabaseDao> = lazy {
    // The DAO keeps a reference to this database so its queries run on the database's connections
    // and report writes to the same invalidation tracker.
    DatabaseDao_Impl(this as RoomDatabase)
  }

  /**
   * Same lazy, once-per-instance pattern as the main DAO. The speed dial DAO is created only when
   * getSpeedDialDao is first called, so code that never touches speed dial never builds it.
   */
  private val _speedDialDao: Lazy<SpeedDialDao> = lazy {
    SpeedDialDao_Impl(this as RoomDatabase)
  }

  /**
   * Room's delegate constructor takes the schema version, here 38, and two identity hashes. The
   * version matches the last auto-migration step (37 to 38) listed in createAutoMigrations. The
   * first hash is the same string that createAllTables writes into room_master_table, and Room
   * compares the stored hash on open to detect a schema that does not match this code.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate = object : RoomOpenDelegate(38,
      "bcf76ed36a3cb785f239e5cfbd28440e", "2bfb50c990d545bc7044c4009ef04bdc") {
    // Builds the whole schema on an empty file. Each statement uses IF NOT EXISTS except the
    // views, so running it over existing tables leaves them untouched. Booleans are stored as
    // INTEGER columns throughout, and the column order here matches the expected column maps in
    // onValidateSchema.
    public override fun createAllTables(connection: SQLiteConnection) {
      // Song rows are keyed by the text id. Several flags carry SQL defaults (0, false, true), so
      // older rows and inserts that omit them still satisfy NOT NULL. playbackPosition and
      // uploadEntityId are nullable with an explicit DEFAULT NULL, and validation expects the
      // literal NULL text for them.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `song` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `duration` INTEGER NOT NULL, `thumbnailUrl` TEXT, `albumId` TEXT, `albumName` TEXT, `explicit` INTEGER NOT NULL DEFAULT 0, `year` INTEGER, `date` INTEGER, `dateModified` INTEGER, `liked` INTEGER NOT NULL, `likedDate` INTEGER, `totalPlayTime` INTEGER NOT NULL, `inLibrary` INTEGER, `dateDownload` INTEGER, `isLocal` INTEGER NOT NULL DEFAULT false, `libraryAddToken` TEXT, `libraryRemoveToken` TEXT, `lyricsOffset` INTEGER NOT NULL DEFAULT 0, `romanizeLyrics` INTEGER NOT NULL DEFAULT true, `isDownloaded` INTEGER NOT NULL DEFAULT 0, `isUploaded` INTEGER NOT NULL DEFAULT false, `isVideo` INTEGER NOT NULL DEFAULT false, `isEpisode` INTEGER NOT NULL DEFAULT false, `playbackPosition` INTEGER DEFAULT NULL, `uploadEntityId` TEXT DEFAULT NULL, `isCached` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`id`))")
      // Non-unique index on albumId. Many songs can share one album id, and songs without an album
      // store null here.
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_song_albumId` ON `song` (`albumId`)")
      connection.execSQL("CREATE TABLE IF NOT EXISTS `artist` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `thumbnailUrl` TEXT, `channelId` TEXT, `lastUpdateTime` INTEGER NOT NULL, `bookmarkedAt` INTEGER, `isLocal` INTEGER NOT NULL DEFAULT false, `isPodcastChannel` INTEGER NOT NULL DEFAULT false, `cachedPageJson` TEXT, PRIMARY KEY(`id`))")
      connection.execSQL("CREATE TABLE IF NOT EXISTS `album` (`id` TEXT NOT NULL, `playlistId` TEXT, `title` TEXT NOT NULL, `year` INTEGER, `thumbnailUrl` TEXT, `themeColor` INTEGER, `songCount` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `explicit` INTEGER NOT NULL DEFAULT 0, `lastUpdateTime` INTEGER NOT NULL, `bookmarkedAt` INTEGER, `likedDate` INTEGER, `inLibrary` INTEGER, `isLocal` INTEGER NOT NULL DEFAULT false, `isUploaded` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`id`))")
      connection.execSQL("CREATE TABLE IF NOT EXISTS `playlist` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `browseId` TEXT, `createdAt` INTEGER, `lastUpdateTime` INTEGER, `isEditable` INTEGER NOT NULL DEFAULT true, `bookmarkedAt` INTEGER, `remoteSongCount` INTEGER, `playEndpointParams` TEXT, `thumbnailUrl` TEXT, `shuffleEndpointParams` TEXT, `radioEndpointParams` TEXT, `isLocal` INTEGER NOT NULL DEFAULT false, `isAutoSync` INTEGER NOT NULL DEFAULT false, PRIMARY KEY(`id`))")
      // The composite primary key (songId, artistId) allows a given artist only once per song.
      // Both foreign keys cascade on delete, so removing a song or an artist removes its links
      // here, but only while foreign keys are enabled in onOpen. position records the order of
      // artists within a song.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `song_artist_map` (`songId` TEXT NOT NULL, `artistId` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`songId`, `artistId`), FOREIGN KEY(`songId`) REFERENCES `song`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`artistId`) REFERENCES `artist`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      // These single-column indexes let lookups from either side of the link, all artists of a
      // song or all songs of an artist, avoid scanning the table. The same indexes also back the
      // cascading deletes.
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_song_artist_map_songId` ON `song_artist_map` (`songId`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_song_artist_map_artistId` ON `song_artist_map` (`artistId`)")
      // index is an SQL keyword, so the column is quoted with backticks here and in the
      // sorted_song_album_map view. The composite key allows a song only once per album, and both
      // sides cascade on delete.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `song_album_map` (`songId` TEXT NOT NULL, `albumId` TEXT NOT NULL, `index` INTEGER NOT NULL, PRIMARY KEY(`songId`, `albumId`), FOREIGN KEY(`songId`) REFERENCES `song`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`albumId`) REFERENCES `album`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_song_album_map_songId` ON `song_album_map` (`songId`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_song_album_map_albumId` ON `song_album_map` (`albumId`)")
      // order is also an SQL keyword and stays quoted. Each album and artist pair appears once,
      // and deleting either parent removes the link.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `album_artist_map` (`albumId` TEXT NOT NULL, `artistId` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`albumId`, `artistId`), FOREIGN KEY(`albumId`) REFERENCES `album`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`artistId`) REFERENCES `artist`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_album_artist_map_albumId` ON `album_artist_map` (`albumId`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_album_artist_map_artistId` ON `album_artist_map` (`artistId`)")
      // Unlike the other link tables, this one has an autoincrement surrogate id instead of a
      // composite key. The same song can therefore appear several times in one playlist, with each
      // occurrence distinguished by id and position. setVideoId is nullable.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `playlist_song_map` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `playlistId` TEXT NOT NULL, `songId` TEXT NOT NULL, `position` INTEGER NOT NULL, `setVideoId` TEXT, FOREIGN KEY(`playlistId`) REFERENCES `playlist`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`songId`) REFERENCES `song`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_playlist_song_map_playlistId` ON `playlist_song_map` (`playlistId`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_playlist_song_map_songId` ON `playlist_song_map` (`songId`)")
      // The autoincrement id grows with each inserted row. The unique index on query below keeps a
      // given query text from being stored twice.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `query` TEXT NOT NULL)")
      // Because this index is unique, inserting a query that already exists raises a constraint
      // error unless the insert uses a conflict strategy. Validation expects the unique flag true
      // for this index.
      connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_search_history_query` ON `search_history` (`query`)")
      // Format rows are keyed by a text id and have no foreign key to song, so deleting a song
      // does not remove its format row. loudnessDb and perceptualLoudnessDb are nullable REAL
      // columns.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `format` (`id` TEXT NOT NULL, `itag` INTEGER NOT NULL, `mimeType` TEXT NOT NULL, `codecs` TEXT NOT NULL, `bitrate` INTEGER NOT NULL, `sampleRate` INTEGER, `contentLength` INTEGER NOT NULL, `loudnessDb` REAL, `perceptualLoudnessDb` REAL, `playbackUrl` TEXT, PRIMARY KEY(`id`))")
      // Only lyrics is required with no default. provider falls back to the text Unknown, and the
      // three translation columns fall back to an empty string, so rows written without
      // translation data still satisfy NOT NULL.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `lyrics` (`id` TEXT NOT NULL, `lyrics` TEXT NOT NULL, `provider` TEXT NOT NULL DEFAULT 'Unknown', `translatedLyrics` TEXT NOT NULL DEFAULT '', `translationLanguage` TEXT NOT NULL DEFAULT '', `translationMode` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))")
      // Each playback event references a song and is deleted along with it by the cascade. The
      // autoincrement id lets the same song have any number of events.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `event` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `playTime` INTEGER NOT NULL, FOREIGN KEY(`songId`) REFERENCES `song`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_event_songId` ON `event` (`songId`)")
      // Both columns reference song.id, so deleting a song removes rows where it is either the
      // source or the related song. The surrogate id means duplicate pairs are not prevented by
      // the schema.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `related_song_map` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songId` TEXT NOT NULL, `relatedSongId` TEXT NOT NULL, FOREIGN KEY(`songId`) REFERENCES `song`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`relatedSongId`) REFERENCES `song`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_related_song_map_songId` ON `related_song_map` (`songId`)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_related_song_map_relatedSongId` ON `related_song_map` (`relatedSongId`)")
      // One optional setVideoId per videoId, kept without any foreign key to song.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `set_video_id` (`videoId` TEXT NOT NULL, `setVideoId` TEXT, PRIMARY KEY(`videoId`))")
      // The three-part key (song, year, month) holds one counter row per song per calendar month,
      // for example song s in year 2 and month 3 has exactly one row. The song column here has no
      // foreign key, so counts survive song deletion.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `playCount` (`song` TEXT NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `count` INTEGER NOT NULL, PRIMARY KEY(`song`, `year`, `month`))")
      // Recognition results keyed by an autoincrement id, with no foreign key to song. trackId is
      // indexed but not unique, so recognizing the same track twice creates two rows.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `recognition_history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trackId` TEXT NOT NULL, `title` TEXT NOT NULL, `artist` TEXT NOT NULL, `album` TEXT, `coverArtUrl` TEXT, `coverArtHqUrl` TEXT, `genre` TEXT, `releaseDate` TEXT, `label` TEXT, `shazamUrl` TEXT, `appleMusicUrl` TEXT, `spotifyUrl` TEXT, `isrc` TEXT, `youtubeVideoId` TEXT, `recognizedAt` INTEGER NOT NULL, `liked` INTEGER NOT NULL)")
      connection.execSQL("CREATE INDEX IF NOT EXISTS `index_recognition_history_trackId` ON `recognition_history` (`trackId`)")
      // Speed dial entries are keyed by id. Unlike song, explicit here has no SQL default, so
      // inserts must always supply it.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `speed_dial_item` (`id` TEXT NOT NULL, `secondaryId` TEXT, `title` TEXT NOT NULL, `subtitle` TEXT, `subtitleIds` TEXT, `thumbnailUrl` TEXT, `type` TEXT NOT NULL, `explicit` INTEGER NOT NULL, `createDate` INTEGER NOT NULL, `albumId` TEXT, `albumName` TEXT, PRIMARY KEY(`id`))")
      // Podcast rows are keyed by id. Only title and lastUpdateTime are required, and there is no
      // link table tying podcasts to other tables in this schema.
      connection.execSQL("CREATE TABLE IF NOT EXISTS `podcast` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `author` TEXT, `thumbnailUrl` TEXT, `channelId` TEXT, `bookmarkedAt` INTEGER, `lastUpdateTime` INTEGER NOT NULL, `libraryAddToken` TEXT, `libraryRemoveToken` TEXT, PRIMARY KEY(`id`))")
      // The views carry no IF NOT EXISTS, so running this over a file that already has them would
      // fail. The view SQL text must stay character for character equal to the ViewInfo strings in
      // onValidateSchema, since validation compares the stored SQL.
      connection.execSQL("CREATE VIEW `sorted_song_artist_map` AS SELECT * FROM song_artist_map ORDER BY position")
      // Gives the album links ordered by their quoted index column, so readers of the view see
      // tracks in album order without adding ORDER BY themselves.
      connection.execSQL("CREATE VIEW `sorted_song_album_map` AS SELECT * FROM song_album_map ORDER BY `index`")
      // Only rows whose position is 3 or lower pass. For example, positions 0, 1, 2 and 3 appear
      // and position 4 does not. The filter applies across all playlists at once rather than per
      // playlist.
      connection.execSQL("CREATE VIEW `playlist_song_map_preview` AS SELECT * FROM playlist_song_map WHERE position <= 3 ORDER BY position")
      // Room's bookkeeping table holds the schema identity hash that is checked when the file is
      // opened later.
      connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
      // INSERT OR REPLACE on the fixed id keeps a single row, so re-running creation overwrites
      // the hash instead of adding a second one.
      connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bcf76ed36a3cb785f239e5cfbd28440e')")
    }

    // Removes every table and then the three views, each guarded with IF EXISTS so missing objects
    // are skipped. Room calls this when it rebuilds the schema from scratch, and createAllTables
    // follows to recreate everything. room_master_table is not in this list, and createAllTables
    // overwrites its row.
    public override fun dropAllTables(connection: SQLiteConnection) {
      connection.execSQL("DROP TABLE IF EXISTS `song`")
      connection.execSQL("DROP TABLE IF EXISTS `artist`")
      connection.execSQL("DROP TABLE IF EXISTS `album`")
      connection.execSQL("DROP TABLE IF EXISTS `playlist`")
      connection.execSQL("DROP TABLE IF EXISTS `song_artist_map`")
      connection.execSQL("DROP TABLE IF EXISTS `song_album_map`")
      connection.execSQL("DROP TABLE IF EXISTS `album_artist_map`")
      connection.execSQL("DROP TABLE IF EXISTS `playlist_song_map`")
      connection.execSQL("DROP TABLE IF EXISTS `search_history`")
      connection.execSQL("DROP TABLE IF EXISTS `format`")
      connection.execSQL("DROP TABLE IF EXISTS `lyrics`")
      connection.execSQL("DROP TABLE IF EXISTS `event`")
      connection.execSQL("DROP TABLE IF EXISTS `related_song_map`")
      connection.execSQL("DROP TABLE IF EXISTS `set_video_id`")
      connection.execSQL("DROP TABLE IF EXISTS `playCount`")
      connection.execSQL("DROP TABLE IF EXISTS `recognition_history`")
      connection.execSQL("DROP TABLE IF EXISTS `speed_dial_item`")
      connection.execSQL("DROP TABLE IF EXISTS `podcast`")
      // The views are dropped after their base tables. DROP VIEW IF EXISTS still succeeds because
      // a view is stored independently of the tables it selects from.
      connection.execSQL("DROP VIEW IF EXISTS `sorted_song_artist_map`")
      connection.execSQL("DROP VIEW IF EXISTS `sorted_song_album_map`")
      connection.execSQL("DROP VIEW IF EXISTS `playlist_song_map_preview`")
    }

    // Runs each time a connection is opened, after creation or migration has finished.
    public override fun onOpen(connection: SQLiteConnection) {
      connection.execSQL("PRAGMA foreign_keys = ON")
      // Prepares the invalidation tracker on this connection so writes to the tracked tables can
      // be reported to observers.
      internalInitInvalidationTracker(connection)
    }

    // Before migrations run, Room's helper removes the sync triggers that full-text search tables
    // use. This schema declares no FTS tables, which matches the empty shadow table map in
    // createInvalidationTracker.
    public override fun onPreMigrate(connection: SQLiteConnection): Unit = dropFtsSyncTriggers(connection)

    // No extra work is needed after creation, because createAllTables already writes everything,
    // including the identity hash.
    public override fun onCreate(connection: SQLiteConnection) {
    }

    // No follow-up work runs after migration. The migrated shape is checked by onValidateSchema
    // instead.
    public override fun onPostMigrate(connection: SQLiteConnection) {
    }

    // Checks the live schema against the expected shape, one table at a time in the same order as
    // createAllTables and then the three views. It returns a failed result at the first mismatch,
    // carrying the expected and found descriptions, so later objects are not checked. Only when
    // all eighteen tables and three views match does it report success.
    public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
      // A LinkedHashMap keeps insertion order, so the expected column list prints in schema order
      // inside the mismatch message.
      val _columnsSong: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      // The arguments are name, SQL type, not-null flag, primary key position and default value
      // text. A position of 0 means the column is not part of the primary key, and 1 marks the
      // first key column. The last argument records that the definition comes from an entity.
      _columnsSong.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("albumId", TableInfo.Column("albumId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("albumName", TableInfo.Column("albumName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      // The default is compared as text, so it must read 0, exactly as in the CREATE TABLE
      // statement.
      _columnsSong.put("explicit", TableInfo.Column("explicit", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("year", TableInfo.Column("year", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("date", TableInfo.Column("date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("dateModified", TableInfo.Column("dateModified", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("liked", TableInfo.Column("liked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("likedDate", TableInfo.Column("likedDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("totalPlayTime", TableInfo.Column("totalPlayTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("inLibrary", TableInfo.Column("inLibrary", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("dateDownload", TableInfo.Column("dateDownload", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      // The SQL uses the literal false as the default, so the expected text is "false" rather than
      // "0". Changing one side without the other makes the comparison fail.
      _columnsSong.put("isLocal", TableInfo.Column("isLocal", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("libraryAddToken", TableInfo.Column("libraryAddToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("libraryRemoveToken", TableInfo.Column("libraryRemoveToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("lyricsOffset", TableInfo.Column("lyricsOffset", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("romanizeLyrics", TableInfo.Column("romanizeLyrics", "INTEGER", true, 0, "true", TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("isDownloaded", TableInfo.Column("isDownloaded", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("isUploaded", TableInfo.Column("isUploaded", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("isVideo", TableInfo.Column("isVideo", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("isEpisode", TableInfo.Column("isEpisode", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
      // DEFAULT NULL is spelled out in the SQL, so the expected default text is the word NULL,
      // unlike nullable columns that declare no default and expect null here.
      _columnsSong.put("playbackPosition", TableInfo.Column("playbackPosition", "INTEGER", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("uploadEntityId", TableInfo.Column("uploadEntityId", "TEXT", false, 0, "NULL", TableInfo.CREATED_FROM_ENTITY))
      _columnsSong.put("isCached", TableInfo.Column("isCached", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
      // The song table declares no foreign keys, so an empty set is expected. A file where song
      // had gained a foreign key would not match.
      val _foreignKeysSong: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesSong: MutableSet<TableInfo.Index> = mutableSetOf()
      // The arguments are index name, unique flag, column list and sort order per column. ASC is
      // SQLite's default order for an index column.
      _indicesSong.add(TableInfo.Index("index_song_albumId", false, listOf("albumId"), listOf("ASC")))
      val _infoSong: TableInfo = TableInfo("song", _columnsSong, _foreignKeysSong, _indicesSong)
      // Reads the column, foreign key and index metadata of the table named song from the open
      // connection.
      val _existingSong: TableInfo = read(connection, "song")
      // Compares the complete expected shape against what was read. Any difference in columns,
      // foreign keys or indexes ends validation here with a message showing both sides.
      if (!_infoSong.equals(_existingSong)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |song(com.obdenix.music.db.entities.SongEntity).
            | Expected:
            |""".trimMargin() + _infoSong + """
            |
            | Found:
            |""".trimMargin() + _existingSong)
      }
      // The artist table has no foreign keys and no indexes, so both expected sets stay empty.
      val _columnsArtist: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsArtist.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsArtist.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsArtist.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsArtist.put("channelId", TableInfo.Column("channelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsArtist.put("lastUpdateTime", TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsArtist.put("bookmarkedAt", TableInfo.Column("bookmarkedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsArtist.put("isLocal", TableInfo.Column("isLocal", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
      _columnsArtist.put("isPodcastChannel", TableInfo.Column("isPodcastChannel", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
      _columnsArtist.put("cachedPageJson", TableInfo.Column("cachedPageJson", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysArtist: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesArtist: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoArtist: TableInfo = TableInfo("artist", _columnsArtist, _foreignKeysArtist, _indicesArtist)
      val _existingArtist: TableInfo = read(connection, "artist")
      if (!_infoArtist.equals(_existingArtist)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |artist(com.obdenix.music.db.entities.ArtistEntity).
            | Expected:
            |""".trimMargin() + _infoArtist + """
            |
            | Found:
            |""".trimMargin() + _existingArtist)
      }
      // Album expectations follow the same pattern. explicit defaults to 0 while isLocal and
      // isUploaded default to false, each matching its SQL text.
      val _columnsAlbum: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsAlbum.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbum.put("playlistId", TableInfo.Column("playlistId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbum.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbum.put("year", TableInfo.Column("year", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbum.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbum.put("themeColor", TableInfo.Column("themeColor", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbum.put("songCount", TableInfo.Column("songCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbum.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbum.put("explicit", TableInfo.Column("explicit", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbum.put("lastUpdateTime", TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbum.put("bookmarkedAt", TableInfo.Column("bookmarkedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbum.put("likedDate", TableInfo.Column("likedDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbum.put("inLibrary", TableInfo.Column("inLibrary", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbum.put("isLocal", TableInfo.Column("isLocal", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbum.put("isUploaded", TableInfo.Column("isUploaded", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysAlbum: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesAlbum: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoAlbum: TableInfo = TableInfo("album", _columnsAlbum, _foreignKeysAlbum, _indicesAlbum)
      val _existingAlbum: TableInfo = read(connection, "album")
      if (!_infoAlbum.equals(_existingAlbum)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |album(com.obdenix.music.db.entities.AlbumEntity).
            | Expected:
            |""".trimMargin() + _infoAlbum + """
            |
            | Found:
            |""".trimMargin() + _existingAlbum)
      }
      // playlist has no required timestamps: both createdAt and lastUpdateTime are nullable here,
      // unlike in album and artist.
      val _columnsPlaylist: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsPlaylist.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylist.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylist.put("browseId", TableInfo.Column("browseId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylist.put("createdAt", TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylist.put("lastUpdateTime", TableInfo.Column("lastUpdateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      // The default text is "true", matching DEFAULT true in the CREATE statement.
      _columnsPlaylist.put("isEditable", TableInfo.Column("isEditable", "INTEGER", true, 0, "true", TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylist.put("bookmarkedAt", TableInfo.Column("bookmarkedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylist.put("remoteSongCount", TableInfo.Column("remoteSongCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylist.put("playEndpointParams", TableInfo.Column("playEndpointParams", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylist.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylist.put("shuffleEndpointParams", TableInfo.Column("shuffleEndpointParams", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylist.put("radioEndpointParams", TableInfo.Column("radioEndpointParams", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylist.put("isLocal", TableInfo.Column("isLocal", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylist.put("isAutoSync", TableInfo.Column("isAutoSync", "INTEGER", true, 0, "false", TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysPlaylist: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesPlaylist: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoPlaylist: TableInfo = TableInfo("playlist", _columnsPlaylist, _foreignKeysPlaylist, _indicesPlaylist)
      val _existingPlaylist: TableInfo = read(connection, "playlist")
      if (!_infoPlaylist.equals(_existingPlaylist)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |playlist(com.obdenix.music.db.entities.PlaylistEntity).
            | Expected:
            |""".trimMargin() + _infoPlaylist + """
            |
            | Found:
            |""".trimMargin() + _existingPlaylist)
      }
      // Link table expectations: songId and artistId get key positions 1 and 2, which encodes the
      // column order of PRIMARY KEY(songId, artistId).
      val _columnsSongArtistMap: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsSongArtistMap.put("songId", TableInfo.Column("songId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      // Position 2 here means artistId is the second column of the composite key. Swapping the key
      // order in the SQL would require swapping these numbers.
      _columnsSongArtistMap.put("artistId", TableInfo.Column("artistId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSongArtistMap.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysSongArtistMap: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      // The arguments are referenced table, on-delete action, on-update action, local columns and
      // referenced columns. This foreign key has CASCADE on delete and NO ACTION on update, as in
      // the SQL.
      _foreignKeysSongArtistMap.add(TableInfo.ForeignKey("song", "CASCADE", "NO ACTION", listOf("songId"), listOf("id")))
      _foreignKeysSongArtistMap.add(TableInfo.ForeignKey("artist", "CASCADE", "NO ACTION", listOf("artistId"), listOf("id")))
      val _indicesSongArtistMap: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesSongArtistMap.add(TableInfo.Index("index_song_artist_map_songId", false, listOf("songId"), listOf("ASC")))
      _indicesSongArtistMap.add(TableInfo.Index("index_song_artist_map_artistId", false, listOf("artistId"), listOf("ASC")))
      val _infoSongArtistMap: TableInfo = TableInfo("song_artist_map", _columnsSongArtistMap, _foreignKeysSongArtistMap, _indicesSongArtistMap)
      val _existingSongArtistMap: TableInfo = read(connection, "song_artist_map")
      if (!_infoSongArtistMap.equals(_existingSongArtistMap)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |song_artist_map(com.obdenix.music.db.entities.SongArtistMap).
            | Expected:
            |""".trimMargin() + _infoSongArtistMap + """
            |
            | Found:
            |""".trimMargin() + _existingSongArtistMap)
      }
      // Same shape as song_artist_map, with album as the second parent and the index column
      // unquoted here because it is only a map key.
      val _columnsSongAlbumMap: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsSongAlbumMap.put("songId", TableInfo.Column("songId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSongAlbumMap.put("albumId", TableInfo.Column("albumId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSongAlbumMap.put("index", TableInfo.Column("index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysSongAlbumMap: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysSongAlbumMap.add(TableInfo.ForeignKey("song", "CASCADE", "NO ACTION", listOf("songId"), listOf("id")))
      _foreignKeysSongAlbumMap.add(TableInfo.ForeignKey("album", "CASCADE", "NO ACTION", listOf("albumId"), listOf("id")))
      val _indicesSongAlbumMap: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesSongAlbumMap.add(TableInfo.Index("index_song_album_map_songId", false, listOf("songId"), listOf("ASC")))
      _indicesSongAlbumMap.add(TableInfo.Index("index_song_album_map_albumId", false, listOf("albumId"), listOf("ASC")))
      val _infoSongAlbumMap: TableInfo = TableInfo("song_album_map", _columnsSongAlbumMap, _foreignKeysSongAlbumMap, _indicesSongAlbumMap)
      val _existingSongAlbumMap: TableInfo = read(connection, "song_album_map")
      if (!_infoSongAlbumMap.equals(_existingSongAlbumMap)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |song_album_map(com.obdenix.music.db.entities.SongAlbumMap).
            | Expected:
            |""".trimMargin() + _infoSongAlbumMap + """
            |
            | Found:
            |""".trimMargin() + _existingSongAlbumMap)
      }
      // The album to artist links follow the same rules, with order as the ranking column.
      val _columnsAlbumArtistMap: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsAlbumArtistMap.put("albumId", TableInfo.Column("albumId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbumArtistMap.put("artistId", TableInfo.Column("artistId", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsAlbumArtistMap.put("order", TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysAlbumArtistMap: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysAlbumArtistMap.add(TableInfo.ForeignKey("album", "CASCADE", "NO ACTION", listOf("albumId"), listOf("id")))
      _foreignKeysAlbumArtistMap.add(TableInfo.ForeignKey("artist", "CASCADE", "NO ACTION", listOf("artistId"), listOf("id")))
      val _indicesAlbumArtistMap: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesAlbumArtistMap.add(TableInfo.Index("index_album_artist_map_albumId", false, listOf("albumId"), listOf("ASC")))
      _indicesAlbumArtistMap.add(TableInfo.Index("index_album_artist_map_artistId", false, listOf("artistId"), listOf("ASC")))
      val _infoAlbumArtistMap: TableInfo = TableInfo("album_artist_map", _columnsAlbumArtistMap, _foreignKeysAlbumArtistMap, _indicesAlbumArtistMap)
      val _existingAlbumArtistMap: TableInfo = read(connection, "album_artist_map")
      if (!_infoAlbumArtistMap.equals(_existingAlbumArtistMap)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |album_artist_map(com.obdenix.music.db.entities.AlbumArtistMap).
            | Expected:
            |""".trimMargin() + _infoAlbumArtistMap + """
            |
            | Found:
            |""".trimMargin() + _existingAlbumArtistMap)
      }
      // playlist_song_map expects only id as a key column (position 1). playlistId and songId are
      // ordinary indexed columns, which is what lets duplicates of a song exist in one playlist.
      val _columnsPlaylistSongMap: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      // An INTEGER PRIMARY KEY AUTOINCREMENT column reads back as type INTEGER with key position
      // 1. The autoincrement keyword itself is not part of the compared column data.
      _columnsPlaylistSongMap.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylistSongMap.put("playlistId", TableInfo.Column("playlistId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylistSongMap.put("songId", TableInfo.Column("songId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylistSongMap.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlaylistSongMap.put("setVideoId", TableInfo.Column("setVideoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysPlaylistSongMap: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysPlaylistSongMap.add(TableInfo.ForeignKey("playlist", "CASCADE", "NO ACTION", listOf("playlistId"), listOf("id")))
      _foreignKeysPlaylistSongMap.add(TableInfo.ForeignKey("song", "CASCADE", "NO ACTION", listOf("songId"), listOf("id")))
      val _indicesPlaylistSongMap: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesPlaylistSongMap.add(TableInfo.Index("index_playlist_song_map_playlistId", false, listOf("playlistId"), listOf("ASC")))
      _indicesPlaylistSongMap.add(TableInfo.Index("index_playlist_song_map_songId", false, listOf("songId"), listOf("ASC")))
      val _infoPlaylistSongMap: TableInfo = TableInfo("playlist_song_map", _columnsPlaylistSongMap, _foreignKeysPlaylistSongMap, _indicesPlaylistSongMap)
      val _existingPlaylistSongMap: TableInfo = read(connection, "playlist_song_map")
      if (!_infoPlaylistSongMap.equals(_existingPlaylistSongMap)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |playlist_song_map(com.obdenix.music.db.entities.PlaylistSongMap).
            | Expected:
            |""".trimMargin() + _infoPlaylistSongMap + """
            |
            | Found:
            |""".trimMargin() + _existingPlaylistSongMap)
      }
      // search_history has two columns and one unique index.
      val _columnsSearchHistory: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsSearchHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSearchHistory.put("query", TableInfo.Column("query", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysSearchHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesSearchHistory: MutableSet<TableInfo.Index> = mutableSetOf()
      // The true flag requires the index read from the file to be unique as well. A plain index on
      // query would fail validation.
      _indicesSearchHistory.add(TableInfo.Index("index_search_history_query", true, listOf("query"), listOf("ASC")))
      val _infoSearchHistory: TableInfo = TableInfo("search_history", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory)
      val _existingSearchHistory: TableInfo = read(connection, "search_history")
      if (!_infoSearchHistory.equals(_existingSearchHistory)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |search_history(com.obdenix.music.db.entities.SearchHistory).
            | Expected:
            |""".trimMargin() + _infoSearchHistory + """
            |
            | Found:
            |""".trimMargin() + _existingSearchHistory)
      }
      // The format table is checked for ten columns and no foreign keys or indexes.
      val _columnsFormat: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsFormat.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsFormat.put("itag", TableInfo.Column("itag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsFormat.put("mimeType", TableInfo.Column("mimeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsFormat.put("codecs", TableInfo.Column("codecs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsFormat.put("bitrate", TableInfo.Column("bitrate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsFormat.put("sampleRate", TableInfo.Column("sampleRate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsFormat.put("contentLength", TableInfo.Column("contentLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      // REAL is the expected affinity for the loudness values, and both loudness columns may be
      // null.
      _columnsFormat.put("loudnessDb", TableInfo.Column("loudnessDb", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsFormat.put("perceptualLoudnessDb", TableInfo.Column("perceptualLoudnessDb", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsFormat.put("playbackUrl", TableInfo.Column("playbackUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysFormat: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesFormat: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoFormat: TableInfo = TableInfo("format", _columnsFormat, _foreignKeysFormat, _indicesFormat)
      val _existingFormat: TableInfo = read(connection, "format")
      if (!_infoFormat.equals(_existingFormat)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |format(com.obdenix.music.db.entities.FormatEntity).
            | Expected:
            |""".trimMargin() + _infoFormat + """
            |
            | Found:
            |""".trimMargin() + _existingFormat)
      }
      // Lyrics columns with text defaults are compared against their quoted SQL form.
      val _columnsLyrics: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsLyrics.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsLyrics.put("lyrics", TableInfo.Column("lyrics", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      // String defaults keep their SQL quotes, so the expected text includes the single quotes
      // around Unknown.
      _columnsLyrics.put("provider", TableInfo.Column("provider", "TEXT", true, 0, "'Unknown'", TableInfo.CREATED_FROM_ENTITY))
      // An empty-string default appears as two single quotes, matching DEFAULT '' in the SQL.
      _columnsLyrics.put("translatedLyrics", TableInfo.Column("translatedLyrics", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
      _columnsLyrics.put("translationLanguage", TableInfo.Column("translationLanguage", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
      _columnsLyrics.put("translationMode", TableInfo.Column("translationMode", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysLyrics: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesLyrics: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoLyrics: TableInfo = TableInfo("lyrics", _columnsLyrics, _foreignKeysLyrics, _indicesLyrics)
      val _existingLyrics: TableInfo = read(connection, "lyrics")
      if (!_infoLyrics.equals(_existingLyrics)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |lyrics(com.obdenix.music.db.entities.LyricsEntity).
            | Expected:
            |""".trimMargin() + _infoLyrics + """
            |
            | Found:
            |""".trimMargin() + _existingLyrics)
      }
      // event expects one cascading foreign key to song and one index on songId.
      val _columnsEvent: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsEvent.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvent.put("songId", TableInfo.Column("songId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvent.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsEvent.put("playTime", TableInfo.Column("playTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysEvent: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysEvent.add(TableInfo.ForeignKey("song", "CASCADE", "NO ACTION", listOf("songId"), listOf("id")))
      val _indicesEvent: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesEvent.add(TableInfo.Index("index_event_songId", false, listOf("songId"), listOf("ASC")))
      val _infoEvent: TableInfo = TableInfo("event", _columnsEvent, _foreignKeysEvent, _indicesEvent)
      val _existingEvent: TableInfo = read(connection, "event")
      if (!_infoEvent.equals(_existingEvent)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |event(com.obdenix.music.db.entities.Event).
            | Expected:
            |""".trimMargin() + _infoEvent + """
            |
            | Found:
            |""".trimMargin() + _existingEvent)
      }
      // related_song_map expects two foreign keys that both point at song.id.
      val _columnsRelatedSongMap: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsRelatedSongMap.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRelatedSongMap.put("songId", TableInfo.Column("songId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRelatedSongMap.put("relatedSongId", TableInfo.Column("relatedSongId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysRelatedSongMap: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      _foreignKeysRelatedSongMap.add(TableInfo.ForeignKey("song", "CASCADE", "NO ACTION", listOf("songId"), listOf("id")))
      // Both foreign keys reference the same parent table and differ only in the local column.
      // Since the expected foreign keys are a set, each distinct column keeps its own entry.
      _foreignKeysRelatedSongMap.add(TableInfo.ForeignKey("song", "CASCADE", "NO ACTION", listOf("relatedSongId"), listOf("id")))
      val _indicesRelatedSongMap: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesRelatedSongMap.add(TableInfo.Index("index_related_song_map_songId", false, listOf("songId"), listOf("ASC")))
      _indicesRelatedSongMap.add(TableInfo.Index("index_related_song_map_relatedSongId", false, listOf("relatedSongId"), listOf("ASC")))
      val _infoRelatedSongMap: TableInfo = TableInfo("related_song_map", _columnsRelatedSongMap, _foreignKeysRelatedSongMap, _indicesRelatedSongMap)
      val _existingRelatedSongMap: TableInfo = read(connection, "related_song_map")
      if (!_infoRelatedSongMap.equals(_existingRelatedSongMap)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |related_song_map(com.obdenix.music.db.entities.RelatedSongMap).
            | Expected:
            |""".trimMargin() + _infoRelatedSongMap + """
            |
            | Found:
            |""".trimMargin() + _existingRelatedSongMap)
      }
      // set_video_id has a single text key and one nullable column.
      val _columnsSetVideoId: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsSetVideoId.put("videoId", TableInfo.Column("videoId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSetVideoId.put("setVideoId", TableInfo.Column("setVideoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysSetVideoId: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesSetVideoId: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoSetVideoId: TableInfo = TableInfo("set_video_id", _columnsSetVideoId, _foreignKeysSetVideoId, _indicesSetVideoId)
      val _existingSetVideoId: TableInfo = read(connection, "set_video_id")
      if (!_infoSetVideoId.equals(_existingSetVideoId)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |set_video_id(com.obdenix.music.db.entities.SetVideoIdEntity).
            | Expected:
            |""".trimMargin() + _infoSetVideoId + """
            |
            | Found:
            |""".trimMargin() + _existingSetVideoId)
      }
      // The three key columns get positions 1, 2 and 3, matching PRIMARY KEY(song, year, month).
      // Reordering that clause requires renumbering here.
      val _columnsPlayCount: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsPlayCount.put("song", TableInfo.Column("song", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlayCount.put("year", TableInfo.Column("year", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPlayCount.put("month", TableInfo.Column("month", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
      // count is the only non-key column, with position 0 and no default, so every insert must
      // supply it.
      _columnsPlayCount.put("count", TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysPlayCount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesPlayCount: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoPlayCount: TableInfo = TableInfo("playCount", _columnsPlayCount, _foreignKeysPlayCount, _indicesPlayCount)
      val _existingPlayCount: TableInfo = read(connection, "playCount")
      if (!_infoPlayCount.equals(_existingPlayCount)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |playCount(com.obdenix.music.db.entities.PlayCountEntity).
            | Expected:
            |""".trimMargin() + _infoPlayCount + """
            |
            | Found:
            |""".trimMargin() + _existingPlayCount)
      }
      // recognition_history expects seventeen columns and a single non-unique index on trackId.
      val _columnsRecognitionHistory: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsRecognitionHistory.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("trackId", TableInfo.Column("trackId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("artist", TableInfo.Column("artist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("album", TableInfo.Column("album", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("coverArtUrl", TableInfo.Column("coverArtUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("coverArtHqUrl", TableInfo.Column("coverArtHqUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("genre", TableInfo.Column("genre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("releaseDate", TableInfo.Column("releaseDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("label", TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("shazamUrl", TableInfo.Column("shazamUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("appleMusicUrl", TableInfo.Column("appleMusicUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("spotifyUrl", TableInfo.Column("spotifyUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("isrc", TableInfo.Column("isrc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("youtubeVideoId", TableInfo.Column("youtubeVideoId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsRecognitionHistory.put("recognizedAt", TableInfo.Column("recognizedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      // liked is required with no default, so writers must always set it.
      _columnsRecognitionHistory.put("liked", TableInfo.Column("liked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysRecognitionHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesRecognitionHistory: MutableSet<TableInfo.Index> = mutableSetOf()
      _indicesRecognitionHistory.add(TableInfo.Index("index_recognition_history_trackId", false, listOf("trackId"), listOf("ASC")))
      val _infoRecognitionHistory: TableInfo = TableInfo("recognition_history", _columnsRecognitionHistory, _foreignKeysRecognitionHistory, _indicesRecognitionHistory)
      val _existingRecognitionHistory: TableInfo = read(connection, "recognition_history")
      if (!_infoRecognitionHistory.equals(_existingRecognitionHistory)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |recognition_history(com.obdenix.music.db.entities.RecognitionHistory).
            | Expected:
            |""".trimMargin() + _infoRecognitionHistory + """
            |
            | Found:
            |""".trimMargin() + _existingRecognitionHistory)
      }
      // speed_dial_item is checked for eleven columns, with no foreign keys or indexes.
      val _columnsSpeedDialItem: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsSpeedDialItem.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSpeedDialItem.put("secondaryId", TableInfo.Column("secondaryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSpeedDialItem.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSpeedDialItem.put("subtitle", TableInfo.Column("subtitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSpeedDialItem.put("subtitleIds", TableInfo.Column("subtitleIds", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSpeedDialItem.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSpeedDialItem.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      // No default is expected here, unlike song.explicit, whose expected default is 0.
      _columnsSpeedDialItem.put("explicit", TableInfo.Column("explicit", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSpeedDialItem.put("createDate", TableInfo.Column("createDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSpeedDialItem.put("albumId", TableInfo.Column("albumId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsSpeedDialItem.put("albumName", TableInfo.Column("albumName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysSpeedDialItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesSpeedDialItem: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoSpeedDialItem: TableInfo = TableInfo("speed_dial_item", _columnsSpeedDialItem, _foreignKeysSpeedDialItem, _indicesSpeedDialItem)
      val _existingSpeedDialItem: TableInfo = read(connection, "speed_dial_item")
      if (!_infoSpeedDialItem.equals(_existingSpeedDialItem)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |speed_dial_item(com.obdenix.music.db.entities.SpeedDialItem).
            | Expected:
            |""".trimMargin() + _infoSpeedDialItem + """
            |
            | Found:
            |""".trimMargin() + _existingSpeedDialItem)
      }
      // podcast is the last table checked before the views.
      val _columnsPodcast: MutableMap<String, TableInfo.Column> = LinkedHashMap()
      _columnsPodcast.put("id", TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPodcast.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPodcast.put("author", TableInfo.Column("author", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPodcast.put("thumbnailUrl", TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPodcast.put("channelId", TableInfo.Column("channelId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPodcast.put("bookmarkedAt", TableInfo.Column("bookmarkedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPodcast.put("lastUpdateTime", TableInfo.Column("lastUpdateTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPodcast.put("libraryAddToken", TableInfo.Column("libraryAddToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      _columnsPodcast.put("libraryRemoveToken", TableInfo.Column("libraryRemoveToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
      val _foreignKeysPodcast: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
      val _indicesPodcast: MutableSet<TableInfo.Index> = mutableSetOf()
      val _infoPodcast: TableInfo = TableInfo("podcast", _columnsPodcast, _foreignKeysPodcast, _indicesPodcast)
      val _existingPodcast: TableInfo = read(connection, "podcast")
      if (!_infoPodcast.equals(_existingPodcast)) {
        return RoomOpenDelegate.ValidationResult(false, """
            |podcast(com.obdenix.music.db.entities.PodcastEntity).
            | Expected:
            |""".trimMargin() + _infoPodcast + """
            |
            | Found:
            |""".trimMargin() + _existingPodcast)
      }
      // A view is described only by its name and full CREATE VIEW text. Room reads the stored SQL
      // from the database, so any whitespace or quoting change in createAllTables must be repeated
      // here.
      val _viewSortedSongArtistMap: ViewInfo = ViewInfo("sorted_song_artist_map", "CREATE VIEW `sorted_song_artist_map` AS SELECT * FROM song_artist_map ORDER BY position")
      val _existingSortedSongArtistMap: ViewInfo = ViewInfo.read(connection, "sorted_song_artist_map")
      // The != operator uses ViewInfo equality, comparing the name and the SQL text read back from
      // the file.
      if (_viewSortedSongArtistMap != _existingSortedSongArtistMap) {
        return RoomOpenDelegate.ValidationResult(false, """
            |sorted_song_artist_map(com.obdenix.music.db.entities.SortedSongArtistMap).
            | Expected:
            |""".trimMargin() + _viewSortedSongArtistMap + """
            |
            | Found:
            |""".trimMargin() + _existingSortedSongArtistMap)
      }
      // The quoted index column must keep its backticks in both places, because the comparison is
      // made on the exact text.
      val _viewSortedSongAlbumMap: ViewInfo = ViewInfo("sorted_song_album_map", "CREATE VIEW `sorted_song_album_map` AS SELECT * FROM song_album_map ORDER BY `index`")
      val _existingSortedSongAlbumMap: ViewInfo = ViewInfo.read(connection, "sorted_song_album_map")
      if (_viewSortedSongAlbumMap != _existingSortedSongAlbumMap) {
        return RoomOpenDelegate.ValidationResult(false, """
            |sorted_song_album_map(com.obdenix.music.db.entities.SortedSongAlbumMap).
            | Expected:
            |""".trimMargin() + _viewSortedSongAlbumMap + """
            |
            | Found:
            |""".trimMargin() + _existingSortedSongAlbumMap)
      }
      // The preview view's filter and ordering are part of the compared text. Changing the
      // threshold of 3 requires editing both this string and the statement in createAllTables.
      val _viewPlaylistSongMapPreview: ViewInfo = ViewInfo("playlist_song_map_preview", "CREATE VIEW `playlist_song_map_preview` AS SELECT * FROM playlist_song_map WHERE position <= 3 ORDER BY position")
      val _existingPlaylistSongMapPreview: ViewInfo = ViewInfo.read(connection, "playlist_song_map_preview")
      if (_viewPlaylistSongMapPreview != _existingPlaylistSongMapPreview) {
        return RoomOpenDelegate.ValidationResult(false, """
            |playlist_song_map_preview(com.obdenix.music.db.entities.PlaylistSongMapPreview).
            | Expected:
            |""".trimMargin() + _viewPlaylistSongMapPreview + """
            |
            | Found:
            |""".trimMargin() + _existingPlaylistSongMapPreview)
      }
      // Success is reached only after every table and view above matched, and there is no message
      // in that case.
      return RoomOpenDelegate.ValidationResult(true, null)
    }
  }

  /**
   * Builds the tracker that tells observers which tables changed after a write. It is given this
   * database, the shadow table map, the view-to-table map and the names of all eighteen tables.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Left empty because the schema has no full-text search tables whose shadow tables would need
    // mapping.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Maps each view name to the base tables it reads, so a query on a view is notified when those
    // tables change.
    val _viewTables: MutableMap<String, MutableSet<String>> = mutableMapOf()
    // For example, a write to song_artist_map also invalidates queries on sorted_song_artist_map
    // through this entry.
    _viewTables.put("sorted_song_artist_map", mutableSetOf("song_artist_map"))
    _viewTables.put("sorted_song_album_map", mutableSetOf("song_album_map"))
    // The preview view depends only on playlist_song_map, so edits to playlist or song rows alone
    // do not mark it changed through this map.
    _viewTables.put("playlist_song_map_preview", mutableSetOf("playlist_song_map"))
    // The table names here must match createAllTables. A table left out of this list would not
    // notify observers when it is written.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "song", "artist", "album", "playlist", "song_artist_map", "song_album_map", "album_artist_map", "playlist_song_map", "search_history", "format", "lyrics", "event", "related_song_map", "set_video_id", "playCount", "recognition_history", "speed_dial_item", "podcast")
  }

  /**
   * Deletes the rows of every listed table while keeping the schema.
   */
  public override fun clearAllTables() {
    // The true flag tells Room the schema declares foreign keys, which applies here because the
    // link tables reference song, artist, album and playlist. The list names the same eighteen
    // tables as the tracker, and views need no clearing because they hold no rows.
    super.performClear(true, "song", "artist", "album", "playlist", "song_artist_map", "song_album_map", "album_artist_map", "playlist_song_map", "search_history", "format", "lyrics", "event", "related_song_map", "set_video_id", "playCount", "recognition_history", "speed_dial_item", "podcast")
  }

  /**
   * Maps each DAO interface to the type converter classes its implementation says it needs, so
   * Room can match them against the converters supplied when the database is built.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The converter list comes from the DAO implementation's own companion function rather than
    // being written out here.
    _typeConvertersMap.put(DatabaseDao::class, DatabaseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SpeedDialDao::class, SpeedDialDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set, so none of the auto-migrations below require a spec object to be
   * supplied when the database is built.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Builds the migration chain as a list of single steps. Room picks consecutive steps to move a
   * file from its stored version up to 38. For example, a file at version 35 runs 35_36, 36_37 and
   * 37_38 in that order.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    // The spec map parameter is not read, which matches the empty set from
    // getRequiredAutoMigrationSpecClasses.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // The chain starts at version 2, and thirty-six steps follow with no gaps, from 2 to 3 through
    // 37 to 38.
    _autoMigrations.add(InternalDatabase_AutoMigration_2_3_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_3_4_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_4_5_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_5_6_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_6_7_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_7_8_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_8_9_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_9_10_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_10_11_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_11_12_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_12_13_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_13_14_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_14_15_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_15_16_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_16_17_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_17_18_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_18_19_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_19_20_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_20_21_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_21_22_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_22_23_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_23_24_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_24_25_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_25_26_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_26_27_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_27_28_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_28_29_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_29_30_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_30_31_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_31_32_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_32_33_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_33_34_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_34_35_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_35_36_Impl())
    _autoMigrations.add(InternalDatabase_AutoMigration_36_37_Impl())
    // The final step ends at 38, the version passed to the open delegate. A new schema version
    // needs a new step here and a matching version number there.
    _autoMigrations.add(InternalDatabase_AutoMigration_37_38_Impl())
    // A fresh list is built on every call, and the step objects are created with no arguments.
    return _autoMigrations
  }

  /**
   * Returns the single lazily created DatabaseDao for this database, building it on the first
   * call.
   */
  public override fun getDao(): DatabaseDao = _databaseDao.value

  /**
   * Returns the single lazily created SpeedDialDao for this database, building it on the first
   * call.
   */
  public override fun getSpeedDialDao(): SpeedDialDao = _speedDialDao.value
}
