package com.obdenix.music.di

import javax.inject.Qualifier

// The cache the player fills while streaming.
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class PlayerCache

// The cache downloads are kept in.
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DownloadCache
