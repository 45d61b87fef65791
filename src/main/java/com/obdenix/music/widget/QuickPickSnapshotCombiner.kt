package com.obdenix.music.widget

// Combines the five observed lists into one quick pick snapshot.
internal suspend fun quickPickSnapshot(
    speedDials: List<PlaylistWidgetManager.SpeedDialSnapshot>,
    playlists: List<PlaylistWidgetManager.PlaylistSnapshot>,
    firstSongs: List<PlaylistWidgetManager.SongSnapshot>,
    secondSongs: List<PlaylistWidgetManager.SongSnapshot>,
    thirdSongs: List<PlaylistWidgetManager.SongSnapshot>,
): PlaylistWidgetManager.QuickPickSnapshot =
    PlaylistWidgetManager.QuickPickSnapshot(speedDials, playlists, firstSongs, secondSongs, thirdSongs)
