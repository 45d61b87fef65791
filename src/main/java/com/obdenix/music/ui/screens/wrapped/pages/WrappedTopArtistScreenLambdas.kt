/*
 * Holds a composable lambda that draws the top-artist page heading as white, centered
 * headlineSmall text read from a string resource.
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
 * Typed as a composable extension on AnimatedVisibilityScope, so it needs that scope as its
 * receiver to be called, yet the body never uses the scope.
 */
internal val wrappedTopArtistTitle: @Composable (AnimatedVisibilityScope.() -> Unit) =
    {
        Text(
            stringResource(R.string.wrapped_top_artist_title),
            color = Color.White,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
