/*
 * Holds the fixed composable lambdas for the island settings screen: a bold title, a back-arrow
 * icon with a content description, and the start button's label. As object properties, each lambda
 * is created once and the same instance is reused across recompositions.
 */
package com.obdenix.music.island

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import com.obdenix.music.R

/**
 * startIslandLabel takes a RowScope receiver so it fits Row-based content slots such as a
 * button's.
 */
object ComposableSingletonsCicadaIslandSettingsScreenKt {
    /** Top bar title. */
    val titleText: @Composable () -> Unit = {
        Text(text = "Cicada Dynamic Island", fontWeight = FontWeight.Bold)
    }

    /** Top bar navigation icon. */
    val backIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.arrow_back),
            contentDescription = "Back",
        )
    }

    /** Label of the start button. */
    val startIslandLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Start island now")
    }
}
