package com.obdenix.music.constants

import androidx.compose.ui.unit.dp

// Side of a song/playlist thumbnail in list rows.
val listThumbnailSize = 48.dp

// Room the floating tab bar takes at the bottom of the screen.
val NavigationBarHeight = 80.dp
