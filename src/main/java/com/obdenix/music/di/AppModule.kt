/*
 * Gives Hilt one app-wide instance of the coroutine scope, the Room database, its DAO, the music
 * database wrapper, the media caches and the listen-together objects. DatabaseDao and
 * MusicDatabase are both built from the same InternalDatabase singleton, so every caller shares
 * one Room instance. Both SimpleCache instances use the one DatabaseProvider, each with its own
 * directory. Media3 allows only one SimpleCache per folder at a time, so these must stay
 * singletons.
 */
package com.obdenix.music.di

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.room.Room
import com.obdenix.music.db.DatabaseDao
import com.obdenix.music.db.InternalDatabase
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.listentogether.ListenTogetherClient
import com.obdenix.music.listentogether.ListenTogetherManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The opt-in is needed because the Media3 cache and database classes used here are marked as
 * unstable API.
 */
@OptIn(UnstableApi::class)
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    // Work that outlives any screen (widget updates); one failure doesn't cancel the rest.
    @Provides
    @Singleton
    fun provideApplicationScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Builds the database file named by DB_NAME from the application context with no extra builder
     * options.
     */
    @Provides
    @Singleton
    fun provideInternalDatabase(@ApplicationContext context: Context): InternalDatabase =
        Room.databaseBuilder(context, InternalDatabase::class.java, DB_NAME).build()

    /**
     * Gets the DAO from the same singleton database, so it sees the data that MusicDatabase
     * changes.
     */
    @Provides
    @Singleton
    fun provideDao(database: InternalDatabase): DatabaseDao = database.getDao()

    /**
     * Wraps the shared database, so query and transaction blocks use that instance's executors.
     */
    @Provides
    @Singleton
    fun provideDatabase(database: InternalDatabase): MusicDatabase = MusicDatabase(database)

    // The index of both caches and of the downloads.
    @Provides
    @Singleton
    fun provideDatabaseProvider(@ApplicationContext context: Context): DatabaseProvider =
        StandaloneDatabaseProvider(context)

    // Downloads stay until removed.
    @Provides
    @Singleton
    @DownloadCache
    fun provideDownloadCache(@ApplicationContext context: Context, databaseProvider: DatabaseProvider): SimpleCache =
        SimpleCache(context.filesDir.resolve("download"), NoOpCacheEvictor(), databaseProvider)

    // What streaming fetched, the least recently played dropped first.
    @Provides
    @Singleton
    @PlayerCache
    fun providePlayerCache(@ApplicationContext context: Context, databaseProvider: DatabaseProvider): SimpleCache =
        SimpleCache(context.cacheDir.resolve("exoplayer"), LeastRecentlyUsedCacheEvictor(PLAYER_CACHE_BYTES), databaseProvider)

    /**
     * One client for the whole app, built from the application context.
     */
    @Provides
    @Singleton
    fun provideListenTogetherClient(@ApplicationContext context: Context): ListenTogetherClient =
        ListenTogetherClient(context)

    /**
     * Receives the singleton client, so the manager and every other user of the client share one
     * connection object.
     */
    @Provides
    @Singleton
    fun provideListenTogetherManager(
        @ApplicationContext context: Context,
        client: ListenTogetherClient,
    ): ListenTogetherManager = ListenTogetherManager(context, client)

    /**
     * The database file name under the app's database directory; changing it would make the app
     * open a new, empty database.
     */
    const val DB_NAME = "song.db"

    // 1 GiB of streamed audio.
    private const val PLAYER_CACHE_BYTES = 1024L * 1024 * 1024
}
