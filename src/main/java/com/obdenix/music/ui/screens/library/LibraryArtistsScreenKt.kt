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
import androidx.compose.ui.unit.sp

import com.obdenix.music.R

/**
 * Held as a top-level val, so every use shares one lambda instance.
 */
private val artistsTitle: @Composable () -> Unit = {
    Text(text = stringResource(R.string.artists))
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
 * Usable only as lazy list item content. The 0xFF alpha byte makes the color fully opaque.
 */
private val spotifyArtistItem: @Composable LazyItemScope.() -> Unit = {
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
 * Kept to one line. Text's default overflow clips longer text rather than adding an ellipsis.
 */
private val spotifyArtistSubtitle: @Composable () -> Unit = {
    Text(
        text = "Spotify artist",
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 12.sp,
        maxLines = 1,
    )
}

/**
 * Grid counterpart: 4dp start padding and 8dp top and bottom, so 16dp of vertical padding against
 * 12dp in the list version.
 */
private val spotifyArtistGridItem: @Composable LazyGridItemScope.() -> Unit = {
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
