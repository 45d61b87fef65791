/*
 * Holds fixed composable lambdas that lazy lists on the Spotify detail screens place as items:
 * loading placeholders and a section header.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Static lazy-list items shared by the Spotify detail screens.
internal object ComposableSingletonsTvSpotifyDetails {
    /**
     * Each placeholder is pushed 140 dp down and shows a loading label with a two-line message.
     */
    @JvmField
    val dossierLoading: @Composable LazyItemScope.() -> Unit = { TvEmpty("LOADING", "OPENING\nDOSSIER FILE", modifier = Modifier.padding(top = 140.dp)) }
    @JvmField
    val objectDataLoadingSecond: @Composable LazyItemScope.() -> Unit = { TvEmpty("LOADING", "FETCHING\nOBJECT DATA", modifier = Modifier.padding(top = 140.dp)) }
    /**
     * Has the same text and padding as objectDataLoadingSecond, but is held as a separate value.
     */
    @JvmField
    val objectDataLoadingFirst: @Composable LazyItemScope.() -> Unit = { TvEmpty("LOADING", "FETCHING\nOBJECT DATA", modifier = Modifier.padding(top = 140.dp)) }
    /**
     * Header row titled Contents with a source subtitle, padded 16 dp sideways and 14 dp
     * vertically.
     */
    @JvmField
    val contentsHeader: @Composable LazyItemScope.() -> Unit = { 
        TvSectionHead("Contents", Modifier.padding(horizontal = 16.dp, vertical = 14.dp), "SONG OBJECTS / SPOTIFY") 
    }
}
