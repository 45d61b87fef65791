/*
 * What the player knows about a song, built from a database Song or a SongItem and turned into a
 * SongEntity for storage. It and its nested types are Serializable, so the whole object can be
 * serialized.
 */
package com.obdenix.music.models

import androidx.compose.runtime.Immutable
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.db.entities.Song
import com.obdenix.music.db.entities.SongEntity
import java.io.Serializable

// What the player knows about the current item; carried as the MediaItem's tag.
@Immutable
data class MediaMetadata(
    val id: String,
    val title: String,
    val artists: List<Artist>,
    val duration: Int, // seconds
    val thumbnailUrl: String? = null,
    val album: Album? = null,
) : Serializable {
    data class Artist(
        val id: String?, // null for artists known only by name
        val name: String,
    ) : Serializable

    data class Album(
        val id: String,
        val title: String,
    ) : Serializable

    /**
     * Artists are not part of SongEntity and are dropped here.
     */
    fun toSongEntity() = SongEntity(
        id = id,
        title = title,
        duration = duration,
        thumbnailUrl = thumbnailUrl,
        albumId = album?.id,
        albumName = album?.title,
    )
}

/**
 * A stored album id with no album name gives an album with an empty title.
 */
fun Song.toMediaMetadata() = MediaMetadata(
    id = song.id,
    title = song.title,
    artists = artists.map { MediaMetadata.Artist(id = it.id, name = it.name) },
    duration = song.duration,
    thumbnailUrl = song.thumbnailUrl,
    album = song.albumId?.let { MediaMetadata.Album(id = it, title = song.albumName.orEmpty()) },
)

/**
 * A missing duration becomes -1, and an empty thumbnail string becomes null.
 */
fun SongItem.toMediaMetadata() = MediaMetadata(
    id = id,
    title = title,
    artists = artists.map { MediaMetadata.Artist(id = it.id, name = it.name) },
    duration = duration ?: -1,
    thumbnailUrl = thumbnail.ifEmpty { null },
    album = album?.let { MediaMetadata.Album(id = it.id, title = it.name) },
)
