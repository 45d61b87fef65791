/*
 * Renders a volume slider whose track also carries a level icon. The value picks one of four icon
 * painters, and the custom track draws the standard track, then places an icon in whichever gap
 * beside the thumb is wide enough. Thumb position, icon choice and stop indicator are all computed
 * from the `value` parameter rather than the slider's internal state.
 */
package com.obdenix.music.ui.component

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

import com.obdenix.music.R

@OptIn(ExperimentalMaterial3Api::class, ExperimentalMaterial3ExpressiveApi::class)
@Composable
fun VolumeSlider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onValueChangeFinished: (() -> Unit)? = null,
    accentColor: Color = MaterialTheme.colorScheme.primary,
) {
    // Remembered so the same source persists across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // All four painters are loaded every composition so both the icon choice and the right-side
    // draw can use them.
    val volumeOffIcon = painterResource(R.drawable.volume_off)
    val volumeMuteIcon = painterResource(R.drawable.volume_mute)
    val volumeDownIcon = painterResource(R.drawable.volume_down)
    val volumeUpIcon = painterResource(R.drawable.volume_up)

    // Pick volume icon based on level
    val currentIcon = when {
        // Zero or negative selects the off icon; for example, 0.5 fails the 0.33 test and passes
        // the 0.66 test, so the volume-down icon is used.
        value <= 0f -> volumeOffIcon
        value < 0.33f -> volumeMuteIcon
        value < 0.66f -> volumeDownIcon
        else -> volumeUpIcon
    }

    // The tick colors set here are reused below to tint the inset icon.
    val sliderColors = SliderDefaults.colors(
        thumbColor = accentColor,
        activeTrackColor = accentColor,
        activeTickColor = MaterialTheme.colorScheme.onPrimary,
        inactiveTrackColor = MaterialTheme.colorScheme.surfaceVariant,
        inactiveTickColor = MaterialTheme.colorScheme.onSurfaceVariant,
    )

    // Captured as a plain Color so the stop-indicator draw lambda can use it, and as that lambda's
    // remember key.
    val onSurfaceVariant = MaterialTheme.colorScheme.onSurfaceVariant
    // The state is created once with the initial value, then overwritten with `value` on every
    // recomposition so the caller's value stays authoritative.
    Slider(
        state = remember { SliderState(value) }.also { it.value = value },
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        onValueChangeFinished = onValueChangeFinished,
        interactionSource = interactionSource,
        colors = sliderColors,
        track = { sliderState ->
            // Icon is drawn in the left gap (before thumb) or the right gap (after thumb),
            // based on which side has enough room.
            val iconSize = DpSize(VolumeSliderDefaults.insetIconSize, VolumeSliderDefaults.insetIconSize)
            val activeTickColor = sliderColors.activeTickColor
            val inactiveTickColor = sliderColors.inactiveTickColor
            val volumeOffIconLocal = volumeOffIcon
            SliderDefaults.Track(
                sliderState = sliderState,
                colors = sliderColors,
                enabled = enabled,
                modifier = Modifier
                    .height(VolumeSliderDefaults.trackHeight)
                    .drawWithContent {
                        // The track is drawn first so the icon appears on top of it.
                        drawContent()
                        // Centers the icon vertically within the track height.
                        val iconY = size.height / 2f - iconSize.toSize().height / 2f
                        // Clamped so out-of-range values keep the thumb on the track; for example,
                        // value 0.5 on a 300px track puts the center at 150px.
                        val thumbCenterX = size.width * value.coerceIn(0f, 1f)
                        // This gap is applied on each side of the thumb center, so the space
                        // around the thumb is twice this value.
                        val gapHalf = VolumeSliderDefaults.thumbTrackGapSize.toPx()
                        val thumbLeft = thumbCenterX - gapHalf
                        val thumbRight = thumbCenterX + gapHalf
                        // The inactive region runs from the right edge of the gap to the end of
                        // the track.
                        val afterStart = thumbRight
                        val afterWidth = size.width - thumbRight
                        drawVolumeIcon(
                            icon = currentIcon,
                            iconSize = iconSize,
                            iconPadding = VolumeSliderDefaults.iconPadding,
                            yOffset = iconY,
                            activeTrackWidth = thumbLeft,
                            inactiveTrackStart = afterStart,
                            inactiveTrackWidth = afterWidth,
                            activeIconColor = activeTickColor,
                            inactiveIconColor = inactiveTickColor,
                            volumeOffIcon = volumeOffIconLocal,
                        )
                    },
                thumbTrackGapSize = VolumeSliderDefaults.thumbTrackGapSize,
                trackCornerSize = VolumeSliderDefaults.trackCornerRadius,
                drawStopIndicator = if (value < 0.90f) {
                    // Keyed on the color so the lambda is rebuilt only when the theme color
                    // changes.
                    remember<DrawScope.(Offset) -> Unit>(onSurfaceVariant) {
                        { offset ->
                            drawCircle(
                                color = onSurfaceVariant,
                                radius = VolumeSliderDefaults.stopIndicatorRadius.toPx(),
                                center = offset,
                            )
                        }
                    }
                } else {
                    // At 0.90 and above no stop dot is drawn.
                    null
                },
            )
        },
    )
}

/**
 * Draws an icon in the left (active) region if it fits, otherwise in the right (inactive) region,
 * otherwise nothing.
 */
private fun DrawScope.drawVolumeIcon(
    icon: Painter,
    iconSize: DpSize,
    iconPadding: Dp,
    yOffset: Float,
    activeTrackWidth: Float,
    inactiveTrackStart: Float,
    inactiveTrackWidth: Float,
    activeIconColor: Color,
    inactiveIconColor: Color,
    volumeOffIcon: Painter,
) {
    val iconW = iconSize.toSize().width
    val paddingPx = iconPadding.toPx()
    // The icon needs padding on both sides; for example, a 24px icon with 8px padding needs 40px.
    val requiredWidth = iconW + 2 * paddingPx
    // The left side is checked first, so it wins whenever both sides fit.
    return if (activeTrackWidth >= requiredWidth) {
        val x = paddingPx
        // Painter.draw paints at the origin, so the canvas is shifted to the target spot first.
        drawContext.transform.translate(x, yOffset)
        try {
            with(icon) {
                draw(iconSize.toSize(), colorFilter = ColorFilter.tint(activeIconColor))
            }
        } finally {
            // Undone in finally so a failing draw leaves no shifted transform for later drawing.
            drawContext.transform.translate(-x, -yOffset)
        }
    } else if (inactiveTrackWidth >= requiredWidth) {
        // The right-side icon starts one padding past the gap after the thumb.
        val x = inactiveTrackStart + paddingPx
        drawContext.transform.translate(x, yOffset)
        try {
            // The right side draws `volumeOffIcon`, tinted with the inactive color, rather than
            // the level icon.
            with(volumeOffIcon) {
                draw(iconSize.toSize(), colorFilter = ColorFilter.tint(inactiveIconColor))
            }
        } finally {
            drawContext.transform.translate(-x, -yOffset)
        }
    } else {
        // neither side has enough room — skip drawing icon
    }
}
