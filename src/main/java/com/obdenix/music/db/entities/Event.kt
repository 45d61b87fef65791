/*
 * Stores each listen as a separate row; deleting the song deletes its events through the cascade.
 */
package com.obdenix.music.db.entities

import androidx.compose.runtime.Immutable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey
import java.time.LocalDateTime

// One listen of a song.
@Immutable
@Entity(
    tableName = "event",
    foreignKeys = [
        ForeignKey(entity = SongEntity::class, parentColumns = ["id"], childColumns = ["songId"], onDelete = ForeignKey.CASCADE),
    ],
)
/**
 * An id of 0 lets SQLite assign the next row id on insert; songId is indexed so a song's events
 * are found without a scan.
 */
data class Event(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    @ColumnInfo(index = true) val songId: String,
    val timestamp: LocalDateTime,
    val playTime: Long, // ms listened
)
