/*
 * Lays out a faint info icon beside caption text in a row, indented by small spacing, for notes
 * under settings.
 */
package com.obdenix.music.ui.component

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.obdenix.music.R
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaSpacing
import com.obdenix.music.ui.theme.CicadaType

/** A small info icon beside a note, under a setting that needs explaining. */
@Composable
fun InfoLabel(text: String) {
    Row(modifier = Modifier.padding(horizontal = CicadaSpacing.Sm)) {
        // The row uses its default top alignment, so the 2dp top padding lowers the 16dp icon to
        // sit level with the first caption line, while a long note wraps beside it.
        Icon(
            painter = painterResource(R.drawable.info),
            contentDescription = null,
            tint = CicadaColors.TextFaint,
            modifier = Modifier.padding(top = 2.dp).size(16.dp),
        )
        Spacer(Modifier.width(CicadaSpacing.Sm))
        Text(text = text, style = CicadaType.Caption, color = CicadaColors.TextSecondary)
    }
}
