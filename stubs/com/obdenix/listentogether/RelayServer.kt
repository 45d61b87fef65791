// Stands in for the listen-together relay server: rooms of clients in this process; what a member sends reaches the room's other members.
package com.obdenix.listentogether

import com.obdenix.music.listentogether.proto.UserReconnectedPayload
import java.util.UUID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/** One message on the wire: its type and its encoded body (a JSON object, or a protobuf message where one is defined). */
class Frame(val type: String, val payload: ByteArray)

/**
 * Client to server: "create_room" {username}, "join_room" {room_code, username, user_id?} (a known user id
 * rejoins), "leave_room"; any other type is relayed as it is to the sender's room.
 * Server to client: "room_created" and "joined" {room_code, user_id, host_id, users},
 * "user_joined" {user_id, username}, "user_reconnected" (UserReconnectedPayload), "user_left" {user_id},
 * "room_closed" (the host left), "error" {message}.
 */
object RelayServer {
    /** A client's link: what it sends goes to the server, what the server sends it arrives in [incoming]. */
    class Connection internal constructor() {
        private val channel = Channel<Frame>(Channel.UNLIMITED)
        val incoming: ReceiveChannel<Frame> get() = channel

        fun send(frame: Frame) = receive(this, frame)

        // Drops the link; the member stays in its room and may rejoin under its user id.
        fun close() = disconnect(this)

        internal fun deliver(frame: Frame) {
            channel.trySend(frame)
        }
    }

    private class Member(val userId: String, val username: String, var connection: Connection?)

    private class Room(val code: String, val hostId: String) {
        val members = LinkedHashMap<String, Member>()
    }

    private const val CODE_LENGTH = 6
    private const val CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789"

    private val rooms = mutableMapOf<String, Room>()

    fun connect(): Connection = Connection()

    @Synchronized
    private fun receive(from: Connection, frame: Frame) {
        when (frame.type) {
            "create_room" -> {
                leave(from)
                val room = Room(newCode(), newUserId()).also { rooms[it.code] = it }
                room.members[room.hostId] = Member(room.hostId, body(frame).string("username"), from)
                from.deliver(room.state("room_created", room.hostId))
            }
            "join_room" -> {
                val body = body(frame)
                val room = rooms[body.string("room_code").uppercase()]
                    ?: return from.deliver(json("error") { put("message", "No such room") })
                val known = body["user_id"]?.jsonPrimitive?.content?.let { room.members[it] }
                val member = known?.also { it.connection = from } ?: Member(newUserId(), body.string("username"), from).also { room.members[it.userId] = it }
                from.deliver(room.state("joined", member.userId))
                if (known != null) {
                    val payload = UserReconnectedPayload.newBuilder().setUserId(member.userId).setUsername(member.username).build()
                    room.broadcast(member, Frame("user_reconnected", payload.toByteArray()))
                } else {
                    room.broadcast(member, json("user_joined") { put("user_id", member.userId); put("username", member.username) })
                }
            }
            "leave_room" -> leave(from)
            else -> roomOf(from)?.let { (room, member) -> room.broadcast(member, frame) }
        }
    }

    @Synchronized
    private fun disconnect(connection: Connection) {
        roomOf(connection)?.second?.connection = null
    }

    // The member leaves its room; the host's leaving closes the room.
    private fun leave(connection: Connection) {
        val (room, member) = roomOf(connection) ?: return
        room.members.remove(member.userId)
        if (member.userId == room.hostId) {
            rooms.remove(room.code)
            room.members.values.forEach { it.connection?.deliver(json("room_closed") {}) }
        } else {
            room.broadcast(member, json("user_left") { put("user_id", member.userId) })
        }
    }

    private fun roomOf(connection: Connection): Pair<Room, Member>? =
        rooms.values.firstNotNullOfOrNull { room -> room.members.values.firstOrNull { it.connection === connection }?.let { room to it } }

    private fun Room.state(type: String, userId: String) = json(type) {
        put("room_code", code)
        put("user_id", userId)
        put("host_id", hostId)
        putJsonObject("users") { members.values.forEach { put(it.userId, it.username) } }
    }

    private fun Room.broadcast(sender: Member, frame: Frame) =
        members.values.filter { it !== sender }.forEach { it.connection?.deliver(frame) }

    private fun newCode(): String {
        var code: String
        do {
            code = (1..CODE_LENGTH).map { CODE_CHARS.random() }.joinToString("")
        } while (code in rooms)
        return code
    }

    private fun newUserId() = UUID.randomUUID().toString()

    private fun body(frame: Frame): JsonObject = Json.parseToJsonElement(frame.payload.decodeToString()).jsonObject

    private fun JsonObject.string(key: String) = getValue(key).jsonPrimitive.content

    private fun json(type: String, build: kotlinx.serialization.json.JsonObjectBuilder.() -> Unit) =
        Frame(type, buildJsonObject(build).toString().encodeToByteArray())
}
