/*
 * Places songs in playlists; deleting the playlist or the song removes its entries through the
 * cascades.
 */
package com.obdenix.music.db.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.PrimaryKey

/**
 * No unique index covers playlistId and songId, so the same song can appear more than once in one
 * playlist.
 */
@Entity(
    tableName = "playlist_song_map",
    foreignKeys = [
        ForeignKey(entity = PlaylistEntity::class, parentColumns = ["id"], childColumns = ["playlistId"], onDelete = ForeignKey.CASCADE),
        ForeignKey(entity = SongEntity::class, parentColumns = ["id"], childColumns = ["songId"], onDelete = ForeignKey.CASCADE),
    ],
)
data class PlaylistSongMap(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(index = true) val playlistId: String,
    @ColumnInfo(index = true) val songId: String,
    val position: Int = 0, // from 0, contiguous within a playlist
    val setVideoId: String? = null, // the remote playlist's id for this entry
)
