/*
 * Holds one artist row; the nullable fields stay null until they are filled.
 */
package com.obdenix.music.db.entities

import androidx.compose.runtime.Immutable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime

/**
 * lastUpdateTime is read from the clock when the object is built; isLocal and isPodcastChannel
 * fall back to false for rows inserted without them.
 */
@Immutable
@Entity(tableName = "artist")
data class ArtistEntity(
    @PrimaryKey val id: String,
    val name: String,
    val thumbnailUrl: String? = null,
    val channelId: String? = null,
    val lastUpdateTime: LocalDateTime = LocalDateTime.now(),
    val bookmarkedAt: LocalDateTime? = null, // subscribed since
    @ColumnInfo(defaultValue = "false") val isLocal: Boolean = false,
    @ColumnInfo(defaultValue = "false") val isPodcastChannel: Boolean = false,
    val cachedPageJson: String? = null,
)
