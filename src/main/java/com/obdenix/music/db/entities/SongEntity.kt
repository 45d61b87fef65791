/*
 * Holds one song row, including its like state, library dates, playback totals and several flags.
 * The only logic is toggleLike, which returns a changed copy rather than updating the row. The
 * column defaults fill rows inserted by SQL without those columns, while the Kotlin defaults apply
 * when the app builds an object.
 */
package com.obdenix.music.db.entities

import androidx.compose.runtime.Immutable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/**
 * albumId is indexed so that songs can be looked up by album without a scan.
 */
@Immutable
@Entity(
    tableName = "song",
    indices = [androidx.room.Index(value = ["albumId"])],
)
/**
 * duration defaults to -1 when not given, and totalPlayTime starts at 0; every nullable date stays
 * null until it is set.
 */
data class SongEntity(
    @PrimaryKey val id: String,
    val title: String,
    val duration: Int = -1, // seconds
    val thumbnailUrl: String? = null,
    val albumId: String? = null,
    val albumName: String? = null,
    @ColumnInfo(defaultValue = "0") val explicit: Boolean = false,
    val year: Int? = null,
    val date: LocalDateTime? = null, // release date
    val dateModified: LocalDateTime? = null,
    val liked: Boolean = false,
    val likedDate: LocalDateTime? = null,
    val totalPlayTime: Long = 0, // ms
    val inLibrary: LocalDateTime? = null,
    val dateDownload: LocalDateTime? = null,
    @ColumnInfo(defaultValue = "false") val isLocal: Boolean = false,
    val libraryAddToken: String? = null,
    val libraryRemoveToken: String? = null,
    @ColumnInfo(defaultValue = "0") val lyricsOffset: Int = 0, // ms
    @ColumnInfo(defaultValue = "true") val romanizeLyrics: Boolean = true,
    @ColumnInfo(defaultValue = "0") val isDownloaded: Boolean = false,
    @ColumnInfo(defaultValue = "false") val isUploaded: Boolean = false,
    @ColumnInfo(defaultValue = "false") val isVideo: Boolean = false,
    @ColumnInfo(defaultValue = "false") val isEpisode: Boolean = false,
    @ColumnInfo(defaultValue = "NULL") val playbackPosition: Long? = null, // ms, episodes resume here
    @ColumnInfo(defaultValue = "NULL") val uploadEntityId: String? = null,
    @ColumnInfo(defaultValue = "0") val isCached: Boolean = false,
) {
    // Inside copy, liked still holds the old value. Not liked with inLibrary null gives liked
    // true, likedDate now and inLibrary now. Liked gives liked false and likedDate null, with
    // inLibrary kept as it was.
    fun toggleLike() = copy(
        liked = !liked,
        likedDate = if (!liked) LocalDateTime.now() else null,
        inLibrary = if (!liked && inLibrary == null) LocalDateTime.now() else inLibrary,
    )
}
