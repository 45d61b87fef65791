/*
 * Draws a centered placeholder of a faint icon above secondary text, and gives library lists a
 * ready-made variant with the search icon and the no-results string.
 */
package com.obdenix.music.ui.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.obdenix.music.R
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaSpacing
import com.obdenix.music.ui.theme.CicadaType

/** A large faint icon over a line of text, shown in place of an empty list. */
@Composable
fun EmptyPlaceholder(
    @DrawableRes icon: Int,
    text: String,
    modifier: Modifier = Modifier,
) {
    // The column fills the width, so centering is against the whole list, and the icon and text
    // are kept a medium spacing apart.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = CicadaSpacing.Xxxl, horizontal = CicadaSpacing.Xl),
        verticalArrangement = Arrangement.spacedBy(CicadaSpacing.Md),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon has no content description; the text below says what it means, so screen
        // readers announce only the text.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = CicadaColors.TextFaint,
            modifier = Modifier.size(64.dp),
        )
        Text(
            text = text,
            style = CicadaType.Body,
            color = CicadaColors.TextSecondary,
            textAlign = TextAlign.Center,
        )
    }
}

/** What a library list shows when its filter matches nothing. */
@Composable
fun LibrarySearchEmptyPlaceholder(modifier: Modifier = Modifier) {
    // Only the icon and text are fixed here; padding and layout come from EmptyPlaceholder, and
    // the caller's modifier passes through.
    EmptyPlaceholder(
        icon = R.drawable.search,
        text = stringResource(R.string.no_results_found),
        modifier = modifier,
    )
}
