package com.obdenix.music.db.entities

import androidx.room.DatabaseView

// The first entries of each playlist, for its thumbnail collage.
@DatabaseView(viewName = "playlist_song_map_preview", value = "SELECT * FROM playlist_song_map WHERE position <= 3 ORDER BY position")
data class PlaylistSongMapPreview(
    val id: Int,
    val playlistId: String,
    val songId: String,
    val position: Int,
    val setVideoId: String?,
)
