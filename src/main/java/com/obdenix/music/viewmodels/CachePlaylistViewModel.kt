/*
 * Holds the database and both media caches, player and download, for the cached songs' playlist;
 * the class has no members of its own, so it only gives the page these injected dependencies.
 */
package com.obdenix.music.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.media3.datasource.cache.SimpleCache
import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.di.DownloadCache
import com.obdenix.music.di.PlayerCache
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The view model of the playlist of cached songs. */
@HiltViewModel
class CachePlaylistViewModel
@Inject
constructor(
    @ApplicationContext private val context: Context,
    private val database: MusicDatabase,
    @PlayerCache private val playerCache: SimpleCache,
    @DownloadCache private val downloadCache: SimpleCache,
) : ViewModel()
