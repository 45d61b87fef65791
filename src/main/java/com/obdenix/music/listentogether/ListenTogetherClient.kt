/*
 * Keeps one link to the listen-together server, opened on the first send. Opening the link starts
 * a reader that routes each incoming frame: room frames rebuild or adjust the room state, error
 * frames set error, and all other types go out on messages for other listeners. The room, error
 * and message flows are the only state shared with callers. The connection is cleared when
 * disconnect is called or when its reader ends.
 */
package com.obdenix.music.listentogether

import android.content.Context
import com.obdenix.listentogether.Frame
import com.obdenix.listentogether.RelayServer
import com.obdenix.music.listentogether.proto.UserReconnectedPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

// The link to the listen-together server: one room at a time, its members, and what the others send.
class ListenTogetherClient(private val context: Context) {
    /**
     * A snapshot of the room as the server last described it. Each change replaces the whole
     * value, so collectors of room always see a consistent set of members.
     */
    data class RoomState(
        val roomCode: String,
        val userId: String,
        val hostId: String,
        // user id to name, the user included
        val users: Map<String, String>,
    ) {
        val isHost: Boolean get() = userId == hostId
    }

    /**
     * SupervisorJob keeps one failed reader from cancelling the scope, so a later connection can
     * still launch a new reader.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var connection: RelayServer.Connection? = null
    private var reader: Job? = null

    /**
     * Null when not in a room. It is set from the server's "room_created" or "joined" replies, not
     * by the create or join calls themselves.
     */
    private val _room = MutableStateFlow<RoomState?>(null)
    val room: StateFlow<RoomState?> = _room.asStateFlow()

    // The last server error ("No such room"); cleared by the next room.
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    // What the room's other members send (types other than the server's own).
    private val _messages = MutableSharedFlow<Frame>(extraBufferCapacity = 64)
    val messages: SharedFlow<Frame> = _messages.asSharedFlow()

    fun createRoom(username: String) = send(Frame("create_room", json { put("username", username) }))

    // Rejoining the last room keeps the user id, so the others see a reconnection.
    fun joinRoom(roomCode: String, username: String) = send(
        Frame("join_room", json {
            put("room_code", roomCode)
            put("username", username)
            // The old user id is sent only when the code matches the current room ignoring case.
            // For example, "ABC" matches "abc", so the user returns as the same member.
            _room.value?.takeIf { it.roomCode.equals(roomCode, ignoreCase = true) }?.let { put("user_id", it.userId) }
        })
    )

    /**
     * The room is cleared locally without waiting for a reply. The link stays open.
     */
    fun leaveRoom() {
        send(Frame("leave_room", ByteArray(0)))
        _room.value = null
    }

    fun send(type: String, payload: ByteArray) = send(Frame(type, payload))

    // Drops the link without leaving the room.
    fun disconnect() {
        // The room state is kept, so a later joinRoom with the same code sends the old user id.
        // The reader's cleanup then finds the connection no longer set to its link and leaves it
        // alone.
        reader?.cancel()
        connection?.close()
        connection = null
    }

    private fun send(frame: Frame) {
        // The connection is reused if one is open. Otherwise a new link is opened and gets its own
        // reader.
        val link = connection ?: RelayServer.connect().also { link ->
            connection = link
            reader = scope.launch {
                try {
                    for (frame in link.incoming) receive(frame)
                } finally {
                    // This identity check stops a reader for an older link from clearing or
                    // closing a newer connection.
                    if (connection === link) {
                        connection = null
                        link.close()
                    }
                }
            }
        }
        link.send(frame)
    }

    private suspend fun receive(frame: Frame) {
        when (frame.type) {
            "room_created", "joined" -> body(frame).let { body ->
                _error.value = null
                _room.value = RoomState(
                    roomCode = body.string("room_code"),
                    userId = body.string("user_id"),
                    hostId = body.string("host_id"),
                    users = body.getValue("users").jsonObject.mapValues { it.value.jsonPrimitive.content },
                )
            }
            "user_joined" -> body(frame).let { addUser(it.string("user_id"), it.string("username")) }
            "user_reconnected" -> UserReconnectedPayload.parseFrom(frame.payload).let { addUser(it.userId, it.username) }
            "user_left" -> body(frame).let { body -> _room.value = _room.value?.let { it.copy(users = it.users - body.string("user_id")) } }
            "room_closed" -> _room.value = null
            "error" -> _error.value = body(frame).string("message")
            else -> _messages.emit(frame)
        }
    }

    private fun addUser(userId: String, username: String) {
        _room.value = _room.value?.let { it.copy(users = it.users + (userId to username)) }
    }

    private fun json(build: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit) =
        buildJsonObject(build).toString().encodeToByteArray()

    private fun body(frame: Frame): JsonObject = Json.parseToJsonElement(frame.payload.decodeToString()).jsonObject

    /**
     * getValue throws when a key is missing. The exception ends the reader loop, and its finally
     * block then drops the connection.
     */
    private fun JsonObject.string(key: String) = getValue(key).jsonPrimitive.content
}
