/*
 * Holds a composable lambda that draws the top-song page heading, styled the same as the
 * top-artist title: white, centered headlineSmall text.
 */
package com.obdenix.music.ui.screens.wrapped.pages

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.obdenix.music.R

/**
 * Has the same receiver type as the artist title even without the extra parentheses; the colour is
 * fixed white whatever the MaterialTheme colour scheme is.
 */
internal val wrappedTopSongTitle: @Composable AnimatedVisibilityScope.() -> Unit =
    {
        Text(
            stringResource(R.string.wrapped_top_song_title),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
