/*
 * Holds the title block of the top 5 artists page as a single lambda value in an object, so it is
 * created once and then read from that field.
 */
package com.obdenix.music.ui.screens.wrapped.pages

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.obdenix.music.R

/**
 * Collection of composables using kotlin singleton objects.
 */
internal object `ComposableSingletons$WrappedTop5ArtistsScreenKt` {
  /**
   * The AnimatedVisibilityScope receiver limits this block to AnimatedVisibility content. It draws
   * a white, 48sp, centered title.
   */
  internal val `lambda$-548604925`: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        text = stringResource(R.string.wrapped_top_5_artists_title),
        color = Color.White,
        fontSize = 48.sp,
        textAlign = TextAlign.Center,
    )
  }
}
