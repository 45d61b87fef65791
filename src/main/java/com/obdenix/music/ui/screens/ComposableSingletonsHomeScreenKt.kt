/*
 * Supplies fixed composable lambdas for the home screen: two button labels, provider and section
 * headers, a spacer and skeleton placeholders. Each is a val initialised once inside an object, so
 * callers reuse the same lambda instance instead of creating a new one. None of them captures
 * state. Their content comes only from string resources, literals and theme values. The
 * LazyItemScope lambdas fit lazy-list item slots, and the two Int-taking card lambdas ignore their
 * index.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obdenix.music.R
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaShapes

/**
 * Shared, state-free composable lambdas used by the home screen.
 */
internal object `ComposableSingletons$HomeScreenKt` {

    // "Later" button label of the assistant prompt
    val `lambda$_1078713734`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.assistant_later))
    }

    // "Enable" button label of the assistant prompt
    val `lambda$_1678841329`: @Composable RowScope.() -> Unit = {
        Text(stringResource(R.string.assistant_enable))
    }

    /**
     * Passes a literal title, SpotifyGreen and a literal subtitle to ProviderHeader, so unlike the
     * button labels this text skips string resources.
     */
    val `lambda$483712231`: @Composable LazyItemScope.() -> Unit = {
        ProviderHeader("Spotify", SpotifyGreen, "From your Spotify home")
    }

    /**
     * Section titles here and below are hard-coded English literals, so localising them means
     * moving them into string resources like the button labels.
     */
    val `lambda$242732268`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader("Liked Songs")
    }

    val `lambda$442367317`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader("Your Playlists")
    }

    val `lambda$692468596`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader("Saved Albums")
    }

    val `lambda$942569875`: @Composable LazyItemScope.() -> Unit = {
        SectionHeader("Followed Artists")
    }

    /**
     * Mirrors the Spotify header with YtRed and its own literal title and subtitle.
     */
    val `lambda$2136984720`: @Composable LazyItemScope.() -> Unit = {
        ProviderHeader("YouTube Music", YtRed, "From your YouTube Music account")
    }

    /**
     * Adds 32 dp of vertical space as a list item of its own.
     */
    val `lambda$1220055146`: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(32.dp))
    }

    // Skeleton row: square thumbnail placeholder followed by a text bar
    val `lambda$240857831`: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Clip comes before background so the fill takes the QuickAccess shape; swapping them
            // would paint an unclipped square.
            Box(
                Modifier
                    .size(52.dp)
                    .clip(CicadaShapes.QuickAccess)
                    .background(CicadaColors.SkeletonBase)
            )
            // weight(1f) takes the width left in the row; in a 360 dp row that is 360 − 20 padding
            // − 52 thumbnail − 10 gap = 278 dp.
            Box(
                Modifier
                    .weight(1f)
                    .height(18.dp)
                    .clip(CicadaShapes.QuickAccess)
                    .background(CicadaColors.SkeletonBase)
            )
        }
    }

    // Skeleton card placeholder
    val `lambda$_1193929577`: @Composable LazyItemScope.(Int) -> Unit = {
        Box(
            Modifier
                .size(160.dp)
                .clip(CicadaShapes.Card)
                .background(skeletonColor())
        )
    }

    // Skeleton card placeholder
    val `lambda$1825113754`: @Composable LazyItemScope.(Int) -> Unit = {
        Box(
            Modifier
                .size(160.dp)
                .clip(CicadaShapes.Card)
                .background(skeletonColor())
        )
    }
}
