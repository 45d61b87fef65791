/*
 * Builds Media3 media items from four kinds of song: a stored song, a search result, the player's
 * own metadata and a Spotify track. For the first three, the id serves as media id, uri and cache
 * key. The app's MediaMetadata goes in the tag, and Media3 metadata carries the title, artists,
 * album and artwork. A Spotify track carries all its fields in the query of its uri, so
 * Uri.toSpotifyTrackItem can rebuild the track from the uri alone. The parameter names in the two
 * functions must stay the same.
 */
package com.obdenix.music.extensions

import android.net.Uri
import androidx.core.net.toUri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.db.entities.Song
import com.obdenix.music.models.toMediaMetadata
import com.velrabex.spotifywrapper.SpotifyTrackItem
import com.obdenix.music.models.MediaMetadata as SongMetadata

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

// As for a stored song: the uri is the video id.
fun SongItem.toMediaItem(): MediaItem = MediaItem.Builder()
    .setMediaId(id)
    .setUri(id)
    .setCustomCacheKey(id)
    .setTag(toMediaMetadata())
    .setMediaMetadata(
        MediaMetadata.Builder()
            .setTitle(title)
            .setArtist(artists.joinToString { it.name })
            .setAlbumTitle(album?.name)
            .setArtworkUri(thumbnail.ifEmpty { null }?.toUri())
            .build()
    )
    .build()

// As for a stored song, from what the player knows of it.
fun SongMetadata.toMediaItem(): MediaItem = MediaItem.Builder()
    .setMediaId(id)
    .setUri(id)
    .setCustomCacheKey(id)
    .setTag(this)
    .setMediaMetadata(
        MediaMetadata.Builder()
            .setTitle(title)
            .setArtist(artists.joinToString { it.name })
            .setAlbumTitle(album?.title)
            .setArtworkUri(thumbnailUrl?.toUri())
            .build()
    )
    .build()

// A spotify://track uri carries the track; the player's data source resolves it with SpotifyTrackResolver.
fun SpotifyTrackItem.toMediaItem(): MediaItem {
    // The prefix makes the media id and cache key differ from an unprefixed id with the same
    // characters.
    val spotifyId = "spotify:$id"
    val uri = Uri.Builder().scheme("spotify").authority("track").appendPath(id)
        .appendQueryParameter("title", title)
        .appendQueryParameter("artist", artist)
        .appendQueryParameter("album", album)
        .appendQueryParameter("imageUrl", imageUrl)
        .appendQueryParameter("durationMs", durationMs.toString())
        .apply { isrc?.let { appendQueryParameter("isrc", it) } }
        .build()
    // In the tag, artists split on commas, so "A, B" gives two artists named "A" and "B" with null
    // ids. The duration is truncated to whole seconds, so 215900 ms gives 215. An empty image or
    // album becomes null, and the album id is built from the track's id.
    return MediaItem.Builder()
        .setMediaId(spotifyId)
        .setUri(uri)
        .setCustomCacheKey(spotifyId)
        .setTag(
            SongMetadata(
                id = spotifyId,
                title = title,
                artists = artist.split(",").map { SongMetadata.Artist(null, it.trim()) },
                duration = (durationMs / 1000).toInt(),
                thumbnailUrl = imageUrl.ifEmpty { null },
                album = album.ifEmpty { null }?.let { SongMetadata.Album("spotify_album:$id", it) },
            )
        )
        .setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(title)
                .setArtist(artist)
                .setAlbumTitle(album)
                .setArtworkUri(imageUrl.ifEmpty { null }?.toUri())
                .build()
        )
        .build()
}

// The track a spotify://track uri carries.
fun Uri.toSpotifyTrackItem() = SpotifyTrackItem(
    id = lastPathSegment.orEmpty(),
    title = getQueryParameter("title").orEmpty(),
    artist = getQueryParameter("artist").orEmpty(),
    album = getQueryParameter("album").orEmpty(),
    imageUrl = getQueryParameter("imageUrl").orEmpty(),
    durationMs = getQueryParameter("durationMs")?.toLongOrNull() ?: 0L,
    isrc = getQueryParameter("isrc"),
)
