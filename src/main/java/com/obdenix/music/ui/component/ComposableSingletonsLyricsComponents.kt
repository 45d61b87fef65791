/*
 * Holds six shared composable lambdas for lyrics controls: a translating-in-progress row, a
 * translated confirmation row, an auto-scroll label, a cancel icon and two share labels. Each is
 * built once by composableLambdaInstance with a fixed key and tracked set to false. Each is then
 * cast to Function3 of RowScope, Composer and Int so it can be passed where a RowScope content
 * slot is expected. No body captures outside values; each reads only string and drawable resources
 * and the current MaterialTheme, so one shared instance stays valid across recompositions.
 */
package com.obdenix.music.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obdenix.music.R

// Shared composable lambda instances, each registered under a fixed composition group key.
@Suppress("ktlint:standard:function-naming", "UNCHECKED_CAST")
internal object `ComposableSingletons$LyricsComponentsKt` {
    /**
     * The progress indicator is drawn at 16dp with a 2dp stroke in onPrimaryContainer, the same
     * size as the check icon shown once translation is done.
     */
    internal val `lambda$-2215896`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-2215896, false) @Composable { _: RowScope ->
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = MaterialTheme.colorScheme.onPrimaryContainer,
                strokeWidth = 2.dp,
            )
            // No Spacer separates indicator and text here, so any gap between them comes from
            // whatever row places this content.
            Text(
                text = stringResource(R.string.ai_translating_lyrics),
                style = MaterialTheme.typography.labelMedium,
            )
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * The check icon has a null contentDescription, so accessibility services skip it and the
     * following text alone announces the translated state.
     */
    internal val `lambda$1988371312`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1988371312, false) @Composable { _: RowScope ->
            Icon(
                painter = painterResource(R.drawable.check),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
            )
            Text(
                text = stringResource(R.string.ai_lyrics_translated),
                style = MaterialTheme.typography.labelMedium,
            )
        } as Function3<RowScope, Composer, Int, Unit>

    internal val `lambda$1106178229`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1106178229, false) @Composable { _: RowScope ->
            Icon(
                painter = painterResource(R.drawable.sync),
                contentDescription = stringResource(R.string.auto_scroll),
                modifier = Modifier.size(20.dp),
            )
            // The 8dp spacer separates the 20dp icon from its label, and the icon repeats the same
            // auto_scroll string as its description.
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = stringResource(R.string.auto_scroll))
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Icon only, so its contentDescription is the sole accessible label for the cancel action.
     */
    internal val `lambda$-1695936880`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1695936880, false) @Composable { _: RowScope ->
            Icon(
                painter = painterResource(R.drawable.close),
                contentDescription = stringResource(R.string.cancel),
                modifier = Modifier.size(20.dp),
            )
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * The spoken description uses share_selected while the visible text uses share, so the
     * announced and shown labels differ.
     */
    internal val `lambda$-2095624441`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-2095624441, false) @Composable { _: RowScope ->
            Icon(
                painter = painterResource(R.drawable.share),
                contentDescription = stringResource(R.string.share_selected),
                modifier = Modifier.size(20.dp),
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(text = stringResource(R.string.share))
        } as Function3<RowScope, Composer, Int, Unit>

    /**
     * Text-only share label, with no icon or spacing.
     */
    internal val `lambda$-416583220`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-416583220, false) @Composable { _: RowScope ->
            Text(text = stringResource(R.string.share))
        } as Function3<RowScope, Composer, Int, Unit>
}
