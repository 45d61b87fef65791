/*
 * Draws a 64 dp placeholder row for a list entry while data loads: a thumbnail block at
 * listThumbnailSize, then a text column with two bars. All shapes use SkeletonBase, so inside
 * ShimmerHost the moving band lights them as one skeleton.
 */
package com.obdenix.music.ui.component.shimmer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.obdenix.music.constants.listThumbnailSize
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaShapes
import com.obdenix.music.ui.theme.CicadaSpacing

/** The skeleton of one list row: a thumbnail and two lines, the second shorter. */
@Composable
fun ListItemPlaceHolder() {
    // The fixed 64 dp height keeps the placeholder rows the same height however they are stacked.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(horizontal = CicadaSpacing.Lg),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed size keeps the thumbnail square and unaffected by the text column's weight.
        Box(
            modifier = Modifier
                .size(listThumbnailSize)
                .clip(CicadaShapes.Control)
                .background(CicadaColors.SkeletonBase),
        )
        Spacer(Modifier.width(CicadaSpacing.Md))
        // weight(1f) gives the bars all the width that the thumbnail and the spacer leave.
        Column(modifier = Modifier.weight(1f)) {
            // The fraction is applied before TextPlaceholder's own fillMaxWidth, so it caps the
            // bar at 60% of the column; each bar is 14 dp tall plus 8 dp of vertical padding.
            TextPlaceholder(Modifier.fillMaxWidth(0.6f))
            // The second bar is 35% wide, shorter than the first, like a subtitle under a title.
            TextPlaceholder(Modifier.fillMaxWidth(0.35f))
        }
    }
}
