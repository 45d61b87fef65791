/*
 * Keeps one shared composable lambda that shows the play_all string in labelSmall style. It is
 * built with a fixed key and tracking off, since its body captures nothing, and cast to a RowScope
 * slot function type.
 */
package com.obdenix.music.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.obdenix.music.R

// Shared composable lambda instance, registered under a fixed composition group key.
@Suppress("ktlint:standard:function-naming", "UNCHECKED_CAST")
internal object `ComposableSingletons$NavigationTitleKt` {
    /**
     * The RowScope receiver is ignored, so the text is placed by whatever row invokes it.
     */
    internal val `lambda$1036370419`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1036370419, false) @Composable { _: RowScope ->
            Text(
                text = stringResource(R.string.play_all),
                style = MaterialTheme.typography.labelSmall,
            )
        } as Function3<RowScope, Composer, Int, Unit>
}
