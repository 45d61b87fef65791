package com.obdenix.music.playback

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.datastore.preferences.core.edit
import com.obdenix.music.App
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.utils.dataStore
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/**
 * A MusicService started as Android starts it under the real [App], its fields injected from the app's
 * graph; bound by whoever binds it in this process.
 */
class MusicServiceFixture(val app: App) {
    val controller: ServiceController<MusicService> = Robolectric.buildService(MusicService::class.java).create()
    val service: MusicService = controller.get()
    val database: MusicDatabase = service.database

    init {
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MusicService::class.java), service.onBind(null),
        )
    }

    /** Runs the main looper (and the player's threads) until [done], for at most [timeoutMs] of real time. */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
    }

    fun release() {
        controller.destroy()
        clearSettings(app)
    }
}

/**
 * The settings store outlives the test in this JVM: what the app and the test stored goes. Edits that
 * the app launched on the main thread start first and so queue before the clear, and the main looper
 * runs while the store clears, so none is left half done when the looper is reset.
 */
fun clearSettings(app: android.content.Context) {
    shadowOf(Looper.getMainLooper()).idle()
    pumpingMainLooper { app.dataStore.edit { it.clear() } }
}

/** Runs [block] off the main thread while the main looper runs, so app work waiting for it can finish. */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> pumpingMainLooper(block: suspend () -> T): T {
    val done = CoroutineScope(Dispatchers.IO).async { block() }
    val end = System.currentTimeMillis() + 20_000
    while (!done.isCompleted) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return done.getCompleted()
}

/** The compose rule's host activity, which the app's manifest doesn't declare, registered before the rule starts it. */
fun hostActivityRule(context: Context) = object : ExternalResource() {
    override fun before() {
        shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
    }
}
