/*
 * Draws a tappable sort label with an expand icon and anchors a drop-down menu to it. The open
 * state lives in the caller-owned menuExpanded: a tap on the label sets it true, and a dismiss
 * (outside tap or back) sets it false. The entries in dropdownMenuContent must set it false
 * themselves after picking, because selecting an entry does not close the menu by itself.
 */
package com.obdenix.music.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.obdenix.music.R
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaSpacing
import com.obdenix.music.ui.theme.CicadaType

/**
 * The sort line over a library list: [sortTypeText] names the order in force; tapping it opens
 * [menuExpanded]'s drop-down, whose entries ([dropdownMenuContent]) pick another and close it.
 */
@Composable
fun SortHeader(
    sortTypeText: String,
    menuExpanded: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    dropdownMenuContent: @Composable ColumnScope.() -> Unit,
) {
    // The Box is the menu's anchor, so the drop-down opens at the label's position.
    Box(modifier = modifier) {
        // Only the label row is clickable, not any extra area that the caller's modifier gives the
        // Box.
        Row(
            modifier = Modifier
                .clickable { menuExpanded.value = true }
                .padding(horizontal = CicadaSpacing.Sm, vertical = CicadaSpacing.Xs),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // sortTypeText is shown as given; the caller keeps it in step with the chosen order.
            Text(text = sortTypeText, style = CicadaType.BodyMedium, color = CicadaColors.TextPrimary)
            // The icon has no content description; the label text is what is read out.
            Icon(painterResource(R.drawable.expand_more), contentDescription = null, modifier = Modifier.size(20.dp))
        }
        // expanded is read from the shared state, so any writer of menuExpanded (this header or
        // the menu entries) opens or closes the menu.
        DropdownMenu(
            expanded = menuExpanded.value,
            onDismissRequest = { menuExpanded.value = false },
            content = dropdownMenuContent,
        )
    }
}
