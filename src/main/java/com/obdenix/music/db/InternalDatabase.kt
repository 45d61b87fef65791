/*
 * Declares the app's Room database: eighteen entity tables and three views at schema version 38,
 * with an automatic migration for every single-version step from 2 up to 38. Converters handle
 * field types that SQLite cannot store directly. Callers reach the data through two DAO accessors,
 * whose implementations Room generates at build time.
 */
package com.obdenix.music.db

import androidx.room.AutoMigration
import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.obdenix.music.db.daos.SpeedDialDao
import com.obdenix.music.db.entities.AlbumArtistMap
import com.obdenix.music.db.entities.AlbumEntity
import com.obdenix.music.db.entities.ArtistEntity
import com.obdenix.music.db.entities.Event
import com.obdenix.music.db.entities.FormatEntity
import com.obdenix.music.db.entities.LyricsEntity
import com.obdenix.music.db.entities.PlayCountEntity
import com.obdenix.music.db.entities.PlaylistEntity
import com.obdenix.music.db.entities.PlaylistSongMap
import com.obdenix.music.db.entities.PlaylistSongMapPreview
import com.obdenix.music.db.entities.PodcastEntity
import com.obdenix.music.db.entities.RecognitionHistory
import com.obdenix.music.db.entities.RelatedSongMap
import com.obdenix.music.db.entities.SearchHistory
import com.obdenix.music.db.entities.SetVideoIdEntity
import com.obdenix.music.db.entities.SongAlbumMap
import com.obdenix.music.db.entities.SongArtistMap
import com.obdenix.music.db.entities.SongEntity
import com.obdenix.music.db.entities.SortedSongAlbumMap
import com.obdenix.music.db.entities.SortedSongArtistMap
import com.obdenix.music.db.entities.SpeedDialItem

/**
 * Each AutoMigration(n, n+1) upgrades one step, so a database at version 5 runs 33 steps to reach
 * 38. Room builds these migrations from the exported schema JSON files, which is why exportSchema
 * must stay true. Any schema change needs the version raised and a matching AutoMigration(38, 39)
 * appended. There is no step from version 1, so such a database needs a migration or destructive
 * fallback from the builder, or opening it fails.
 */
@Database(
    entities = [
        SongEntity::class, ArtistEntity::class, AlbumEntity::class, PlaylistEntity::class,
        SongArtistMap::class, SongAlbumMap::class, AlbumArtistMap::class, PlaylistSongMap::class,
        SearchHistory::class, FormatEntity::class, LyricsEntity::class, Event::class,
        RelatedSongMap::class, SetVideoIdEntity::class, PlayCountEntity::class,
        RecognitionHistory::class, SpeedDialItem::class, PodcastEntity::class,
    ],
    views = [SortedSongArtistMap::class, SortedSongAlbumMap::class, PlaylistSongMapPreview::class],
    version = 38,
    exportSchema = true,
    autoMigrations = [
        AutoMigration(2, 3), AutoMigration(3, 4), AutoMigration(4, 5), AutoMigration(5, 6),
        AutoMigration(6, 7), AutoMigration(7, 8), AutoMigration(8, 9), AutoMigration(9, 10),
        AutoMigration(10, 11), AutoMigration(11, 12), AutoMigration(12, 13), AutoMigration(13, 14),
        AutoMigration(14, 15), AutoMigration(15, 16), AutoMigration(16, 17), AutoMigration(17, 18),
        AutoMigration(18, 19), AutoMigration(19, 20), AutoMigration(20, 21), AutoMigration(21, 22),
        AutoMigration(22, 23), AutoMigration(23, 24), AutoMigration(24, 25), AutoMigration(25, 26),
        AutoMigration(26, 27), AutoMigration(27, 28), AutoMigration(28, 29), AutoMigration(29, 30),
        AutoMigration(30, 31), AutoMigration(31, 32), AutoMigration(32, 33), AutoMigration(33, 34),
        AutoMigration(34, 35), AutoMigration(35, 36), AutoMigration(36, 37), AutoMigration(37, 38),
    ],
)
/**
 * Declared at database level, so these converters apply to every entity, view and DAO here.
 */
@TypeConverters(Converters::class)
abstract class InternalDatabase : RoomDatabase() {
    abstract fun getDao(): DatabaseDao

    // Room generates this accessor, and speed-dial queries use this DAO instead of getDao.
    abstract fun getSpeedDialDao(): SpeedDialDao
}
