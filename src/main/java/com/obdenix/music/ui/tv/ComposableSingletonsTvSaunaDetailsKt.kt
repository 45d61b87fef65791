/*
 * Keeps five composable lambdas for lazy list items, and all five draw the same thing: the word
 * "Loading" centered across the full width, 120 dp below the top, at 22 sp in SaunaSerif and the
 * saunaFaint color. They call Material 3 Text directly instead of the TvText helper, so all
 * styling is set inline in each one. Because every lambda is a separate value with its own copy of
 * these settings, a change to the loading look has to be made in all five to keep them matching.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdenix.music.ui.theme.SaunaSerif

/**
 * Each lambda is a separate fixed value that callers pick by name, so editing only one of the
 * copies makes the loading screens differ.
 */
object `ComposableSingletons$TvSaunaDetailsKt` {
    // Loading is drawn as serif text.
    internal val `lambda$1104201454`: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Loading",
            modifier = Modifier.fillMaxWidth().padding(top = 120.dp),
            color = saunaFaint,
            fontSize = 22.sp,
            fontFamily = SaunaSerif,
            textAlign = TextAlign.Center,
        )
    }

    internal val `lambda$_831309638`: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Loading",
            modifier = Modifier.fillMaxWidth().padding(top = 120.dp),
            color = saunaFaint,
            fontSize = 22.sp,
            fontFamily = SaunaSerif,
            textAlign = TextAlign.Center,
        )
    }

    internal val `lambda$_1195155145`: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Loading",
            modifier = Modifier.fillMaxWidth().padding(top = 120.dp),
            color = saunaFaint,
            fontSize = 22.sp,
            fontFamily = SaunaSerif,
            textAlign = TextAlign.Center,
        )
    }

    internal val `lambda$1301316046`: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Loading",
            modifier = Modifier.fillMaxWidth().padding(top = 120.dp),
            color = saunaFaint,
            fontSize = 22.sp,
            fontFamily = SaunaSerif,
            textAlign = TextAlign.Center,
        )
    }

    internal val `lambda$1998167107`: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Loading",
            modifier = Modifier.fillMaxWidth().padding(top = 120.dp),
            color = saunaFaint,
            fontSize = 22.sp,
            fontFamily = SaunaSerif,
            textAlign = TextAlign.Center,
        )
    }
}
