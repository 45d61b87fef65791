/*
 * Draws a label as a row of three boxes: a fixed accent-colored bar, a padded box with the text on
 * the background color, and a matching bar. The accent color also goes into the text style.
 */
package com.obdenix.music.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Small badge: centered text on a background, framed by a colored bar on each side. */
@Composable
fun PixelBadge(
  text: String,
  color: Color = PixelColors.MediumGrey,
  bgColor: Color = PixelColors.DarkBg,
  modifier: Modifier = Modifier,
) {
  // Centering keeps the fixed 16 dp bars level with the text box, whose height depends on the text
  // plus 8 dp of vertical padding.
  Row(
    modifier = modifier,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Left bar, fixed in size regardless of text length. The zero-radius shape gives square
    // corners.
    Box(
      modifier = Modifier
        .width(6.dp)
        .height(16.dp)
        .background(
          color = color,
          shape = RoundedCornerShape(0.dp),
        ),
    )
    // Padding comes after background, so the fill also covers the padded area around the text.
    Box(
      modifier = Modifier
        .clip(RoundedCornerShape(0.dp))
        .background(color = bgColor)
        .padding(horizontal = 8.dp, vertical = 4.dp),
    ) {
      // The accent color is passed as greyColor, so bars and text style share one input.
      Text(
        text = text,
        style = pixelTextStyle(baseSize = 10, greyColor = color),
        textAlign = TextAlign.Center,
      )
    }
    // Mirrors the left bar. Keep both sizes equal for symmetry.
    Box(
      modifier = Modifier
        .width(6.dp)
        .height(16.dp)
        .background(
          color = color,
          shape = RoundedCornerShape(0.dp),
        ),
    )
  }
}
