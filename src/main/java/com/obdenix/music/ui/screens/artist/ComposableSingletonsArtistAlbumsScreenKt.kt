/*
 * Holds one composable lambda, made once when this object is first used and then reused, that
 * draws a back-arrow icon.
 */
package com.obdenix.music.ui.screens.artist

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.painterResource
import com.obdenix.music.R

@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$ArtistAlbumsScreenKt` {
    internal val `lambda$_263324921`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -263324921,
        false
    ) @Composable {
        // A null description marks the arrow as decorative, so accessibility services skip it.
        Icon(painter = painterResource(R.drawable.arrow_back), contentDescription = null)
    } as Function2<Composer, Int, Unit>
}
