package com.obdenix.music.extensions

import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.obdenix.music.db.entities.Song
import com.obdenix.music.models.toMediaMetadata

// The uri is the song id; the player's data source resolves it to a stream.
fun Song.toMediaItem(): MediaItem = MediaItem.Builder()
    .setMediaId(song.id)
    .setUri(song.id)
    .setCustomCacheKey(song.id)
    .setTag(toMediaMetadata())
    .setMediaMetadata(
        MediaMetadata.Builder()
            .setTitle(song.title)
            .setArtist(artists.joinToString { it.name })
            .setAlbumTitle(song.albumName)
            .setArtworkUri(song.thumbnailUrl?.toUri())
            .build()
    )
    .build()
