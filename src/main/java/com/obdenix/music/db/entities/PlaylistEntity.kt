/*
 * Holds one playlist row, either created in the app or linked to a remote playlist.
 */
package com.obdenix.music.db.entities

import androidx.compose.runtime.Immutable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDateTime
import java.util.UUID

/**
 * A new id is generated for each object built without one, so two playlists built this way never
 * share a key. createdAt and lastUpdateTime take the clock at construction but may be null.
 * isEditable defaults to true both in Kotlin and in the column.
 */
@Immutable
@Entity(tableName = "playlist")
data class PlaylistEntity(
    @PrimaryKey val id: String = "LP" + UUID.randomUUID().toString(), // "LP": a local playlist
    val name: String,
    val browseId: String? = null, // YouTube Music playlist this one is linked to
    val createdAt: LocalDateTime? = LocalDateTime.now(),
    val lastUpdateTime: LocalDateTime? = LocalDateTime.now(),
    @ColumnInfo(defaultValue = "true") val isEditable: Boolean = true,
    val bookmarkedAt: LocalDateTime? = null,
    val remoteSongCount: Int? = null,
    val playEndpointParams: String? = null,
    val thumbnailUrl: String? = null,
    val shuffleEndpointParams: String? = null,
    val radioEndpointParams: String? = null,
    @ColumnInfo(defaultValue = "false") val isLocal: Boolean = false,
    @ColumnInfo(defaultValue = "false") val isAutoSync: Boolean = false,
)
