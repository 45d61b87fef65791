/*
 * Syncs playback in a room through the client. On the host, a player listener sends a "playback"
 * frame with the media id, position and play state whenever the item changes, play state changes
 * or position jumps. On a guest, a collector on the client's messages applies each playback frame
 * to the attached player. The role is read from client.room at every event, so a change of host
 * takes effect without registering again. setPlayerConnection must attach a player before either
 * side does anything.
 */
package com.obdenix.music.listentogether

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import com.obdenix.music.playback.PlayerConnection
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

/**
 * Listening in a room: the host's player sends what it plays, where and whether it plays; a guest's
 * player follows each such message.
 */
class ListenTogetherManager(
    private val context: Context,
    private val client: ListenTogetherClient,
) {
    /**
     * follow runs on this Main-dispatched scope, so all player calls here happen on the main
     * thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var playerConnection: PlayerConnection? = null

    val isInRoom: Boolean get() = client.room.value != null
    val isHost: Boolean get() = client.room.value?.isHost == true

    private val hostListener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            if (isHost && events.containsAny(Player.EVENT_MEDIA_ITEM_TRANSITION, Player.EVENT_IS_PLAYING_CHANGED, Player.EVENT_POSITION_DISCONTINUITY)) {
                sendPlayback(player)
            }
        }
    }

    init {
        scope.launch {
            // This collection lasts as long as the scope. Frames of any other type, and playback
            // frames arriving on the host or outside a room, are ignored.
            client.messages.collect { frame ->
                if (frame.type == PLAYBACK && isInRoom && !isHost) follow(Json.parseToJsonElement(frame.payload.decodeToString()).jsonObject)
            }
        }
    }

    /**
     * The listener moves from the old player to the new one, so at most one player reports host
     * events. Passing null detaches it.
     */
    fun setPlayerConnection(playerConnection: PlayerConnection?) {
        this.playerConnection?.player?.removeListener(hostListener)
        this.playerConnection = playerConnection
        playerConnection?.player?.addListener(hostListener)
    }

    fun createRoom(username: String) = client.createRoom(username)

    fun joinRoom(roomCode: String, username: String) = client.joinRoom(roomCode, username)

    fun leaveRoom() = client.leaveRoom()

    private fun sendPlayback(player: Player) {
        // Nothing is sent while the player has no item.
        val mediaId = player.currentMediaItem?.mediaId ?: return
        val body = buildJsonObject {
            put("media_id", mediaId)
            put("position", player.currentPosition)
            put("playing", player.isPlaying)
        }
        client.send(PLAYBACK, body.toString().encodeToByteArray())
    }

    // Plays the host's item (the player resolves an id to its stream), then keeps within DRIFT_MS of its position.
    private fun follow(body: kotlinx.serialization.json.JsonObject) {
        val player = playerConnection?.player ?: return
        val mediaId = body.getValue("media_id").jsonPrimitive.content
        val position = body.getValue("position").jsonPrimitive.long
        // For example, with the guest at 10_000 ms, a host position of 11_500 is within DRIFT_MS
        // and causes no seek, while 12_500 causes a seek.
        if (player.currentMediaItem?.mediaId != mediaId) {
            // The id serves as URI and cache key, and the new item starts at the host's position.
            player.setMediaItem(MediaItem.Builder().setMediaId(mediaId).setUri(mediaId).setCustomCacheKey(mediaId).build(), position)
            player.prepare()
        } else if (abs(player.currentPosition - position) > DRIFT_MS) {
            player.seekTo(position)
        }
        // The play state is applied in every case, even when no seek happened.
        player.playWhenReady = body.getValue("playing").jsonPrimitive.boolean
    }

    companion object {
        const val PLAYBACK = "playback"
        // how far a guest may drift before it seeks
        const val DRIFT_MS = 2000L
    }
}
