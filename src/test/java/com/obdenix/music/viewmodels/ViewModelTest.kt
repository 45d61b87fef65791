package com.obdenix.music.viewmodels

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.playback.clearSettings
import com.obdenix.music.playback.pumpingMainLooper
import com.obdenix.music.utils.SyncUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Before

// View models built as the DI graph builds them, over an in-memory database; viewModelScope runs unconfined.
@OptIn(ExperimentalCoroutinesApi::class)
abstract class ViewModelTest {
    protected val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var internal: InternalDatabase
    protected lateinit var database: MusicDatabase
    protected lateinit var syncUtils: SyncUtils

    @Before
    fun open() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        internal = Room.inMemoryDatabaseBuilder(context, InternalDatabase::class.java).build()
        database = MusicDatabase(internal)
        syncUtils = SyncUtils(context, database)
    }

    @After
    fun close() {
        clearSettings(context)
        internal.close()
        Dispatchers.resetMain()
    }

    // Room refuses blocking calls on the main thread, which is the test's thread here.
    protected fun <T> io(block: suspend MusicDatabase.() -> T): T = runBlocking(Dispatchers.IO) { database.block() }

    // The first value of the flow that satisfies [predicate]; the view models fill theirs off the test's thread,
    // and what the app does on the main looper meanwhile runs.
    protected fun <T> Flow<T>.await(predicate: (T) -> Boolean): T = pumpingMainLooper { first(predicate) }
}
