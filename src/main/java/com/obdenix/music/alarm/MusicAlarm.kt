package com.obdenix.music.alarm

import kotlinx.serialization.Serializable

// An alarm: at hour:minute every day, the playlist starts playing.
@Serializable
data class MusicAlarm(
    val id: Long,
    val hour: Int,
    val minute: Int,
    val playlistId: String,
    val enabled: Boolean = true,
)
