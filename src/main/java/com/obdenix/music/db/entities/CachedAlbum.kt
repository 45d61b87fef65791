/*
 * Holds an album's name and id as a value kotlinx.serialization can encode and decode.
 */
package com.obdenix.music.db.entities

import kotlinx.serialization.Serializable

@Serializable
data class CachedAlbum(
    val name: String,
    val id: String,
)
