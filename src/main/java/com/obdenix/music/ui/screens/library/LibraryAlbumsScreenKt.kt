package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.obdenix.music.R

/**
 * Held as a top-level val, so every use shares one lambda instance instead of building one per
 * call.
 */
private val albumsTitle: @Composable () -> Unit = {
    Text(text = stringResource(R.string.albums))
}

private val closeIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.close),
        contentDescription = "",
    )
}

private val searchIcon: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.search),
        contentDescription = stringResource(R.string.search),
    )
}

/**
 * Its LazyItemScope receiver means it fits only a lazy list item slot. The bold style copies
 * titleMedium, so the theme's size stays.
 */
private val spotifyAlbumItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "Spotify",
        style = MaterialTheme.typography.titleMedium.copy(
            fontWeight = FontWeight.Bold,
        ),
        color = Color(0xFF1DB954),
        modifier = Modifier
            .padding(start = 16.dp, top = 8.dp, bottom = 4.dp)
    )
}

/**
 * Grid version: 4dp start padding instead of 16dp, and 8dp top and bottom, giving 16dp of vertical
 * padding against 12dp in the list version.
 */
private val spotifyAlbumGridItem: @Composable LazyGridItemScope.() -> Unit = {
    Text(
        text = "Spotify",
        style = MaterialTheme.typography.titleMedium.copy(
            fontWeight = FontWeight.Bold,
        ),
        color = Color(0xFF1DB954),
        modifier = Modifier
            .padding(start = 4.dp, top = 8.dp, bottom = 8.dp)
    )
}
