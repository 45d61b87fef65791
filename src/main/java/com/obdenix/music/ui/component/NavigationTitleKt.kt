/*
 * Draws a full-width section header row: the title fills the leftover width, then an optional
 * play-all TextButton, then an optional chevron. The chevron appears exactly when onClick is set,
 * which is also the only case in which the row reacts to taps. The play-all button has its own
 * click handler and can be present with or without onClick.
 */
@file:JvmName("NavigationTitleKt")

package com.obdenix.music.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.obdenix.music.R
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaSpacing
import com.obdenix.music.ui.theme.CicadaType

/**
 * A section title. With [onClick] the whole row opens the section (a chevron says so); with
 * [onPlayAllClick] a "Play all" button sits at its end.
 */
@Composable
fun NavigationTitle(
    title: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    onPlayAllClick: (() -> Unit)? = null,
) {
    // The caller's modifier is applied first, outside the full width, the click handling and the
    // padding added here.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(horizontal = CicadaSpacing.Lg, vertical = CicadaSpacing.Md),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width that the button and the chevron leave, so those
        // two always sit at the row's end.
        Text(
            text = title,
            style = CicadaType.SectionTitle,
            color = CicadaColors.TextPrimary,
            modifier = Modifier.weight(1f),
        )
        // The button appears only when onPlayAllClick is set, and it takes that callback directly
        // as its onClick.
        onPlayAllClick?.let {
            TextButton(onClick = it) { `ComposableSingletons$NavigationTitleKt`.`lambda$1036370419`(this, currentComposer, 0) }
        }
        // This condition matches the row's clickable(enabled = onClick != null), so the chevron
        // appears only when a tap will do something.
        if (onClick != null) {
            // The chevron is decorative, so it has a null content description; the title text
            // labels the row.
            Icon(painter = painterResource(R.drawable.navigate_next), contentDescription = null, tint = CicadaColors.TextSecondary)
        }
    }
}
