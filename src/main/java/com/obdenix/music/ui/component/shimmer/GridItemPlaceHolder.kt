package com.obdenix.music.ui.component.shimmer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaShapes
import com.obdenix.music.ui.theme.CicadaSpacing

/**
 * The skeleton of one grid cell: square artwork over two lines. An album grid draws the artwork as
 * a rounded square, any other grid (artists) as a circle.
 */
@Composable
fun GridItemPlaceHolder(isAlbumGrid: Boolean = false) {
    Column(modifier = Modifier.padding(CicadaSpacing.Md)) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(if (isAlbumGrid) CicadaShapes.Card else CircleShape)
                .background(CicadaColors.SkeletonBase),
        )
        Spacer(Modifier.height(CicadaSpacing.Sm))
        TextPlaceholder(Modifier.fillMaxWidth(0.8f))
        TextPlaceholder(Modifier.fillMaxWidth(0.5f))
    }
}
