package com.obdenix.music.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey

// A pinned song, album, artist or playlist on the home speed dial.
@Entity(tableName = "speed_dial_item")
data class SpeedDialItem(
    @PrimaryKey val id: String,
    val secondaryId: String? = null,
    val title: String,
    val subtitle: String? = null,
    val subtitleIds: String? = null,
    val thumbnailUrl: String? = null,
    val type: String, // SONG, ALBUM, ARTIST, PLAYLIST
    val explicit: Boolean = false,
    val createDate: Long = System.currentTimeMillis(),
    val albumId: String? = null,
    val albumName: String? = null,
)
