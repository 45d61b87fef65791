/*
 * Draws one lyrics row inside a lazy list. The row whose index equals activeIndex is highlighted
 * with a shadow, a gradient tinted by the two hue colors, horizontal inset and larger serif text.
 * Every other row gets small, faded sans text. The class holds the lines, the active index and the
 * color pair, and Item is called with each row index from the list's item scope.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdenix.music.ui.theme.SaunaSans
import com.obdenix.music.ui.theme.SaunaSerif

internal class SaunaLyricsItemContent(
    private val items: List<SaunaLrcLine>,
    private val activeIndex: Int,
    private val hue: Pair<Color, Color>,
) {
    @Composable
    fun LazyItemScope.Item(i: Int) {
        // i must be a valid index into items, or this lookup throws.
        val line = items[i]
        val isActive = i == activeIndex

        // Only the active row gets 10dp of extra space above it, which sets it apart from the line
        // before.
        if (isActive) Spacer(Modifier.height(10.dp))

        val activeMod =
            if (isActive) {
                // The shadow and the gradient share the same 16dp rounded shape. The gradient runs
                // from the first hue at 14% alpha, through transparent, to the second hue at 10%
                // alpha.
                Modifier
                    .shadow(
                        elevation = 16.dp,
                        shape = RoundedCornerShape(16.dp),
                        ambientColor = hue.second.copy(alpha = 0.2f),
                        spotColor = hue.first.copy(alpha = 0.35f),
                    ).background(
                        Brush.horizontalGradient(
                            listOf(
                                hue.first.copy(alpha = 0.14f),
                                Color.Transparent,
                                hue.second.copy(alpha = 0.10f),
                            ),
                        ),
                        RoundedCornerShape(16.dp),
                    )
            } else {
                Modifier
            }

        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .then(activeMod)
                    .padding(horizontal = if (isActive) 12.dp else 0.dp, vertical = 6.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = line.text,
                color = if (isActive) saunaInk else saunaInk.copy(0.35f),
                fontSize = if (isActive) 20.sp else 14.sp,
                fontFamily = if (isActive) SaunaSerif else SaunaSans,
                lineHeight = if (isActive) 25.sp else 19.sp,
            )
        }
    }
}
