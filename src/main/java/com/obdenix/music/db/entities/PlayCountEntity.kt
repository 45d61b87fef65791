package com.obdenix.music.db.entities

import androidx.room.Entity

// Plays of a song in one calendar month.
@Entity(tableName = "playCount", primaryKeys = ["song", "year", "month"])
data class PlayCountEntity(
    val song: String, // song id
    val year: Int,
    val month: Int, // 1..12
    val count: Int,
)
