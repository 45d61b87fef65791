/*
 * Keeps three fixed composable lambdas as properties of a singleton object, so each is built once
 * and shared by every caller. Together they supply a 32 dp gap, an empty slot and a white
 * back-arrow icon.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.obdenix.music.R

object `ComposableSingletons$SpotifyLibraryScreenKt` {
    /**
     * Requires a LazyItemScope receiver, so it is emitted as a lazy list item.
     */
    internal val `lambda$1404231122`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(32.dp))
    }

    /**
     * Renders nothing; it fills a required composable slot with no content.
     */
    internal val `lambda$301254078`: @Composable () -> Unit = {
    }

    /**
     * Screen readers use the "Back" label, and the white tint replaces the drawable's own colors.
     */
    internal val `lambda$-921430434`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.arrow_back),
            contentDescription = "Back",
            tint = Color.White,
        )
    }
}
