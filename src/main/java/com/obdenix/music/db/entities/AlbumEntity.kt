/*
 * Holds one album row. Kotlin defaults apply when the app builds an object, while the column
 * defaults only fill rows inserted by SQL that omits those columns.
 */
package com.obdenix.music.db.entities

import androidx.compose.runtime.Immutable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/**
 * lastUpdateTime takes the clock at construction, so a copy keeps the old value unless it is set
 * again; the nullable dates stay null until they are set.
 */
@Immutable
@Entity(tableName = "album")
data class AlbumEntity(
    @PrimaryKey val id: String,
    val playlistId: String? = null,
    val title: String,
    val year: Int? = null,
    val thumbnailUrl: String? = null,
    val themeColor: Int? = null, // ARGB
    val songCount: Int,
    val duration: Int, // seconds
    @ColumnInfo(defaultValue = "0") val explicit: Boolean = false,
    val lastUpdateTime: LocalDateTime = LocalDateTime.now(),
    val bookmarkedAt: LocalDateTime? = null,
    val likedDate: LocalDateTime? = null,
    val inLibrary: LocalDateTime? = null,
    @ColumnInfo(defaultValue = "false") val isLocal: Boolean = false,
    @ColumnInfo(defaultValue = "false") val isUploaded: Boolean = false,
)
