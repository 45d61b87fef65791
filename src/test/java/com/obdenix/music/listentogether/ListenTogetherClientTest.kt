/*
 * Runs two ListenTogetherClient instances against one another: the host creates a room, the guest
 * joins it with the code from the host's room state, and they exchange messages through send and
 * messages. All state is observed through the room, messages and error flows, and every wait is
 * bounded at 5 s, so a missing event fails the test instead of hanging it.
 */
package com.obdenix.music.listentogether

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ListenTogetherClientTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Suspends until the flow emits a value matching the predicate, and throws if none comes
     * within 5 s.
     */
    private suspend fun <T> Flow<T>.await(predicate: (T) -> Boolean): T = withTimeout(5_000) { first(predicate) }

    @Test
    fun twoClientsInOneRoomSeeEachOthersMessages() = runBlocking {
        val host = ListenTogetherClient(context)
        val guest = ListenTogetherClient(context)
        host.createRoom("Ana")
        // room is null until the room exists; filterNotNull waits for the first room and gives its
        // code.
        val code = withTimeout(5_000) { host.room.filterNotNull().first() }.roomCode
        guest.joinRoom(code, "Ben")
        val joined = guest.room.await { it != null }!!
        assertFalse(joined.isHost)
        // users maps to display names; both names appear once the guest is seen.
        assertEquals(setOf("Ana", "Ben"), host.room.await { it?.users?.size == 2 }!!.users.values.toSet())

        // UNDISPATCHED starts collecting before send runs; a collector started later could miss a
        // message that is not replayed.
        val toGuest = async(start = CoroutineStart.UNDISPATCHED) { guest.messages.first() }
        val toHost = async(start = CoroutineStart.UNDISPATCHED) { host.messages.first() }
        host.send("chat", "hello".encodeToByteArray())
        guest.send("chat", "hi".encodeToByteArray())
        // Each client receives the other's message, not its own.
        assertEquals("hello", withTimeout(5_000) { toGuest.await() }.payload.decodeToString())
        assertEquals("hi", withTimeout(5_000) { toHost.await() }.payload.decodeToString())

        // The host's leaving closes the room for the guest.
        host.leaveRoom()
        // await returns the matching null, which assertNull then checks.
        assertNull(guest.room.await { it == null })
    }

    @Test
    fun rejoiningAfterADroppedLinkIsAReconnection() = runBlocking {
        val host = ListenTogetherClient(context)
        val guest = ListenTogetherClient(context)
        host.createRoom("Ana")
        val code = withTimeout(5_000) { host.room.filterNotNull().first() }.roomCode
        guest.joinRoom(code, "Ben")
        val userId = guest.room.await { it != null }!!.userId
        // disconnect drops the link without leaving the room, so the guest can rejoin as the same
        // user.
        guest.disconnect()
        guest.joinRoom(code, "Ben")
        // The same user comes back (UserReconnectedPayload); no second member appears.
        assertEquals(userId, guest.room.await { it != null }!!.userId)
        // The host still counts exactly two users after the rejoin.
        assertEquals(2, host.room.await { it?.users?.size == 2 }!!.users.size)
    }

    @Test
    fun joiningAnUnknownRoomReportsTheError() = runBlocking {
        val guest = ListenTogetherClient(context)
        guest.joinRoom("NOROOM", "Ben")
        // An unknown code sets error to the server's message text.
        assertEquals("No such room", guest.error.await { it != null })
    }
}
