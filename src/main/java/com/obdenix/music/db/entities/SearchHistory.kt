/*
 * Keeps past search queries, one row for each distinct text.
 */
package com.obdenix.music.db.entities

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The unique index on query rejects a second row with the same text.
 */
@Entity(tableName = "search_history", indices = [Index(value = ["query"], unique = true)])
data class SearchHistory(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val query: String,
)
