package com.obdenix.music.ui.component

import androidx.compose.ui.unit.dp

/** Sizes of [VolumeSlider]: a tall track that carries its volume icon inside. */
object VolumeSliderDefaults {
    val trackHeight = 40.dp
    val trackCornerRadius = 12.dp
    val insetIconSize = 20.dp
    // space between the icon and the track's end or the thumb
    val iconPadding = 8.dp
    // half of the gap the thumb cuts into the track
    val thumbTrackGapSize = 6.dp
    val stopIndicatorRadius = 2.dp
}
