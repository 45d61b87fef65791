package com.obdenix.music.di

import android.content.Context
import com.obdenix.music.db.DatabaseDao
import com.obdenix.music.ui.screens.wrapped.WrappedAudioService
import com.obdenix.music.ui.screens.wrapped.WrappedManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object WrappedModule {
    @Provides
    @Singleton
    fun provideWrappedManager(databaseDao: DatabaseDao, @ApplicationContext context: Context): WrappedManager =
        WrappedManager(databaseDao, context)

    @Provides
    @Singleton
    fun provideWrappedAudioService(@ApplicationContext context: Context): WrappedAudioService =
        WrappedAudioService(context)
}
