/*
 * Keeps two composable lambdas, a more_vert icon and a back arrow, as fields of a singleton. Each
 * is created once and reused on every recomposition.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import com.obdenix.music.R

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ArtistSongsScreenKt` {
    internal val `lambda$_913587669`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -913587669,
        false
    ) @Composable {
        // Its null description marks the menu icon as decorative for accessibility services.
        Icon(painter = painterResource(R.drawable.more_vert), contentDescription = null)
    } as Function2<Composer, Int, Unit>

    internal val `lambda$_2002008381`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -2002008381,
        false
    ) @Composable {
        // The back arrow has a null description as well, so neither icon here is announced.
        Icon(painter = painterResource(R.drawable.arrow_back), contentDescription = null)
    } as Function2<Composer, Int, Unit>
}
