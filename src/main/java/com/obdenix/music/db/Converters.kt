/*
 * Maps LocalDateTime to epoch-millisecond Longs and back for Room, passing null through.
 */
package com.obdenix.music.db

import androidx.room.TypeConverter
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

// LocalDateTime is stored as epoch milliseconds, read as UTC.
class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): LocalDateTime? =
        value?.let { LocalDateTime.ofInstant(Instant.ofEpochMilli(it), ZoneOffset.UTC) }

    /**
     * Sub-millisecond parts are dropped, so a time read back can be earlier than the one written.
     */
    @TypeConverter
    fun dateToTimestamp(date: LocalDateTime?): Long? =
        date?.atZone(ZoneOffset.UTC)?.toInstant()?.toEpochMilli()
}
