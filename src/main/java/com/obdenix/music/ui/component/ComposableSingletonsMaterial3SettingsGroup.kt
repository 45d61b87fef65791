/*
 * Keeps one shared composable lambda that draws an empty error-coloured Badge. It is cast to
 * Function3 of BoxScope, Composer and Int so it fits a BoxScope content slot.
 */
package com.obdenix.music.ui.component

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.Badge
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Shared composable lambda instance, registered under a fixed composition group key.
@Suppress("ktlint:standard:function-naming", "UNCHECKED_CAST")
internal object `ComposableSingletons$Material3SettingsGroupKt` {
    /**
     * With no content passed, the Material 3 Badge renders as a small dot rather than a count.
     */
    internal val `lambda$159959043`: Function3<BoxScope, Composer, Int, Unit> =
        composableLambdaInstance(159959043, false) @Composable { _: BoxScope ->
            Badge(containerColor = MaterialTheme.colorScheme.error)
        } as Function3<BoxScope, Composer, Int, Unit>
}
