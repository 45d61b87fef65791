/*
 * Keeps two shared composable lambdas whose bodies emit nothing, one taking a ColumnScope receiver
 * and one with no receiver.
 */
package com.obdenix.music.ui.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// Empty composable lambda instances, registered under fixed composition group keys.
@Suppress("ktlint:standard:function-naming", "UNCHECKED_CAST")
internal object `ComposableSingletons$SearchBarKt` {
    /**
     * Invoking this draws nothing, so it fills a ColumnScope content slot while leaving it empty.
     */
    internal val `lambda$1187991997`: Function3<ColumnScope, Composer, Int, Unit> =
        composableLambdaInstance(1187991997, false) @Composable { _: ColumnScope -> } as Function3<ColumnScope, Composer, Int, Unit>

    /**
     * Typed as Function2 of Composer and Int only, since it has no scope receiver.
     */
    internal val `lambda$242796476`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(242796476, false) @Composable { } as Function2<Composer, Int, Unit>
}
