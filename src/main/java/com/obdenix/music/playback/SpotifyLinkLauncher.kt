/*
 * Turns a Spotify URL into an in-app action: playlist, album and artist links open navigation
 * routes, and track links start playback. `launch` resolves `spotify.link` short-links on the IO
 * dispatcher, then switches to Main before `openParsed` parses the URL and dispatches on its type.
 * Track playback first tries the bridge lookup plus `SpotifyTrackResolver`. If that yields nothing
 * or throws, it gets the title from Spotify's oEmbed endpoint and plays the first YouTube song
 * search result. Queues are always started on the Main dispatcher.
 */
package com.obdenix.music.playback

import androidx.navigation.NavController
import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.queues.ListQueue
import com.velrabex.spotifywrapper.ParsedSpotifyLink
import com.velrabex.spotifywrapper.SpotifyBridge
import com.velrabex.spotifywrapper.SpotifyLinkHandler
import com.velrabex.spotifywrapper.SpotifyTrackItem
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

object SpotifyLinkLauncher {

    fun launch(
        url: String,
        navController: NavController,
        playerConnection: PlayerConnection?,
        spotifyBridge: SpotifyBridge?,
        scope: CoroutineScope,
    ) {
        // Handle spotify.link short-links — resolve redirect first
        if (url.contains("spotify.link", ignoreCase = true)) {
            // Resolving the redirect is network work, so it runs on IO, and `launch` returns at
            // once without waiting for it.
            scope.launch(Dispatchers.IO) {
                val resolved = SpotifyLinkHandler.resolveRedirect(url)
                // Navigation needs the main thread, so `openParsed` runs there; a null redirect
                // result drops the link silently.
                withContext(Dispatchers.Main) {
                    if (resolved != null) openParsed(resolved, navController, playerConnection, spotifyBridge, scope)
                }
            }
            return
        }

        openParsed(url, navController, playerConnection, spotifyBridge, scope)
    }

    private fun openParsed(
        url: String,
        navController: NavController,
        playerConnection: PlayerConnection?,
        spotifyBridge: SpotifyBridge?,
        scope: CoroutineScope,
    ) {
        // An unparseable URL does nothing, and link types not listed below fall into the empty
        // else branch.
        val parsed = SpotifyLinkHandler.parse(url) ?: return
        when (parsed.type) {
            ParsedSpotifyLink.LinkType.PLAYLIST -> navController.navigate("spotify_playlist/${parsed.id}")
            ParsedSpotifyLink.LinkType.ALBUM    -> navController.navigate("spotify_album/${parsed.id}")
            ParsedSpotifyLink.LinkType.ARTIST   -> navController.navigate("spotify_artist/${parsed.id}")
            ParsedSpotifyLink.LinkType.TRACK    -> playTrack(parsed.id, playerConnection, spotifyBridge, scope)
            else -> {}
        }
    }

    private fun playTrack(
        trackId: String,
        playerConnection: PlayerConnection?,
        spotifyBridge: SpotifyBridge?,
        scope: CoroutineScope,
    ) {
        scope.launch(Dispatchers.IO) {
            // Try full Spotify API path first, fall back to oembed strategy
            val fullPath = try {
                // The `run` block gives a label, so `return@run false` sends control to the oEmbed
                // fallback when the bridge is null or the track lookup returns null.
                run {
                    val track = spotifyBridge?.getTrack(trackId) ?: return@run false
                    val item = SpotifyTrackItem(
                        id = track.id,
                        title = track.title,
                        artist = track.artists.joinToString(", "),
                        album = track.albumName,
                        imageUrl = track.imageUrl,
                        durationMs = track.durationMs,
                        isrc = track.isrc,
                    )
                    // If the resolver finds no media item, nothing is played or reported here and
                    // the fallback takes over.
                    val mediaItem = SpotifyTrackResolver.resolve(item) ?: return@run false
                    spotifyBridge?.onPlaybackStarted(track.title, track.artists.joinToString(", "), track.imageUrl)
                    withContext(Dispatchers.Main) {
                        playerConnection?.playQueue(ListQueue(title = track.title, items = listOf(mediaItem)))
                    }
                    true
                }
            } catch (e: Exception) {
                false
            }

            if (!fullPath) {
                // Strategy 2: oembed → YouTube (no login required)
                playWithoutLogin(trackId, playerConnection)
            }
        }
    }

    private suspend fun playWithoutLogin(
        trackId: String,
        playerConnection: PlayerConnection?,
    ) {
        val title = runCatching {
            // The oEmbed response is used only for its title, which becomes the YouTube search
            // query.
            val oembedUrl = URL("https://open.spotify.com/oembed?url=https://open.spotify.com/track/$trackId")
            val json = oembedUrl.readText()
            // A blank title turns into null, so the elvis below returns and nothing plays.
            JSONObject(json).optString("title").ifBlank { null }
        }.getOrNull() ?: return

        val results = YouTube.search(title, YouTube.SearchFilter.FILTER_SONG).getOrNull()
        // Only the first `SongItem` result is played; a failed search or an empty result list ends
        // quietly.
        val song = results?.items?.filterIsInstance<SongItem>()?.firstOrNull() ?: return
        withContext(Dispatchers.Main) {
            playerConnection?.playQueue(ListQueue(title = title, items = listOf(song.toMediaItem())))
        }
    }
}
