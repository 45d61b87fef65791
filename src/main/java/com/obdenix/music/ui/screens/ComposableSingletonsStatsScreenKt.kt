/*
 * Holds fixed pieces of the stats UI (an empty-result list item, a title text and six icons) as
 * lambdas built once when the object loads, so callers can pass the same instance on every
 * recomposition. Each Function2 entry is made by composableLambdaInstance with its key and false
 * as the tracked flag, then cast to a plain (Composer?, Int) function that fits a content slot
 * taking no receiver.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.obdenix.music.R
import com.obdenix.music.ui.component.EmptyPlaceholder

// Shared composable lambdas for StatsScreen, keyed the way the Compose compiler keys them.
internal object `ComposableSingletons$StatsScreenKt` {
    /**
     * Shown as a whole lazy-list item, so the placeholder scrolls with the list instead of
     * replacing it.
     */
    // The compiler makes this its own keyed composable lambda: one wrapped again in composableLambdaInstance
    // can't be called with a receiver.
    internal val `lambda$-1338380489`: @Composable LazyItemScope.() -> Unit =
            @Composable {
                // The placeholder text is read with stringResource inside the lambda, so it
                // follows the current configuration each time the item composes.
                EmptyPlaceholder(
                    R.drawable.search,
                    stringResource(R.string.no_results_found),
                )
            }

    internal val `lambda$202720367`: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(
            202720367,
            false,
            @Composable {
                // The size and weight come from MaterialTheme.typography, so the title follows
                // whatever theme wraps the screen.
                Text(
                    text = stringResource(R.string.search),
                    style = MaterialTheme.typography.titleLarge,
                )
            },
        ) as Function2<Composer?, Int, Unit>

    /**
     * The key passed below must equal the number in this property's name, as for every other
     * entry.
     */
    internal val `lambda$31896045`: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(
            31896045,
            false,
            @Composable {
                // Only this icon sets an explicit onSurface tint; the others leave tint to Icon's
                // default, which follows the surrounding LocalContentColor.
                Icon(
                    painterResource(R.drawable.close),
                    "Clear Artists",
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            },
        ) as Function2<Composer?, Int, Unit>

    internal val `lambda$-1235774137`: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(
            -1235774137,
            false,
            @Composable {
                // Uses the same close drawable as the entry above; only the content description
                // tells the two apart for accessibility services.
                Icon(
                    painterResource(R.drawable.close),
                    "Select Button",
                )
            },
        ) as Function2<Composer?, Int, Unit>

    internal val `lambda$1209447248`: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(
            1209447248,
            false,
            @Composable {
                Icon(
                    painterResource(R.drawable.arrow_back),
                    "Back Button",
                )
            },
        ) as Function2<Composer?, Int, Unit>

    internal val `lambda$-391607906`: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(
            -391607906,
            false,
            @Composable {
                // The content descriptions in these icons are literal strings, unlike the title
                // and placeholder, which come from string resources.
                Icon(
                    painterResource(R.drawable.more_vert),
                    "More Button",
                )
            },
        ) as Function2<Composer?, Int, Unit>

    internal val `lambda$1304232917`: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(
            1304232917,
            false,
            @Composable {
                Icon(
                    painterResource(R.drawable.search),
                    "Search Button",
                )
            },
        ) as Function2<Composer?, Int, Unit>

    internal val `lambda$917816766`: Function2<Composer?, Int, Unit> =
        composableLambdaInstance(
            917816766,
            false,
            @Composable {
                // The sync drawable is paired with the "Time Transfer" description here.
                Icon(
                    painterResource(R.drawable.sync),
                    "Time Transfer",
                )
            },
        ) as Function2<Composer?, Int, Unit>
}
