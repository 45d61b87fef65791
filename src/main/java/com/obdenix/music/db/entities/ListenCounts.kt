package com.obdenix.music.db.entities

import androidx.compose.runtime.Immutable

// The listens of a period: how many, of how many songs and artists, and their time (ms).
@Immutable
data class ListenCounts(
    val plays: Int,
    val songs: Int,
    val artists: Int,
    val timeListened: Long,
)
