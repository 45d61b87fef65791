package com.obdenix.music.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.unit.dp

import com.obdenix.music.R

// Shared composable lambdas for SpotifyPlaylistScreen, keyed the way the Compose compiler keys them.
internal object `ComposableSingletons$SpotifyPlaylistScreenKt` {
    /**
     * The first argument is the key the runtime uses to tell this lambda apart, and it equals the
     * number in the property name. Keep the two in step if either changes.
     */
    // The compiler makes this its own keyed composable lambda: one wrapped again in composableLambdaInstance
    // can't be called with a receiver.
    internal val `lambda$829894239`: @Composable RowScope.() -> Unit =
            @Composable {
                Text(
                    text = "Retry",
                )
            }

    /**
     * Emits a fixed 32 dp gap as its own lazy-list item.
     */
    internal val `lambda$1434058194`: @Composable LazyItemScope.() -> Unit =
            @Composable {
                Spacer(
                    modifier =
                        Modifier.height(32.dp),
                )
            }

    /**
     * Renders nothing. It fills a slot that takes a composable but needs no content there.
     */
    internal val `lambda$-1287761535`: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(
            -1287761535,
            false,
            @Composable {
            },
        ) as Function2<Composer?, Int, Unit>

    internal val `lambda$809481441`: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(
            809481441,
            false,
            @Composable {
                // The white tint is fixed and does not follow the theme's color scheme.
                Icon(
                    painterResource(R.drawable.arrow_back),
                    "Back",
                    tint = Color.White,
                )
            },
        ) as Function2<Composer?, Int, Unit>
}
