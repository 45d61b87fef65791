/*
 * Draws one row of the lyrics list. The row at activeIndex goes through karaokeText with the
 * playback position and is shown larger in accent tones, while every other row shows its plain
 * text, muted and smaller. Each branch runs inside its own replace group, nested in an outer
 * group, so the two layouts stay apart as the active line moves.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Body lambda for the lyrics sheet's `itemsIndexed(...)` list. Equivalent
 * to the Compose `LazyItemScope.(Int, TvLrcLine) -> Unit` content block.
 * The active line is drawn as karaoke text, the others muted and smaller.
 */
internal class TvLyricsItemContent(
    private val items: List<TvLrcLine>,
    private val activeIndex: Int,
    private val positionMs: Long,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        val line = items[index]
        // The outer group is opened before the branch and closed after it, so both paths leave the
        // group stack balanced.
        composer.startReplaceGroup(2009348588)
        if (index == activeIndex) {
            composer.startReplaceGroup(2009387988)
            // The three colors are accent, accent at 45% alpha and muted at 70% alpha; karaokeText
            // decides how each one is used.
            val active = karaokeText(
                line, positionMs,
                TvColors.accent,
                TvColors.accent.copy(alpha = 0.45f),
                TvColors.muted.copy(alpha = 0.7f),
            )
            Text(
                text = active,
                style = TvType.lyrics,
                color = TvColors.text,
                fontSize = 20.sp,
                lineHeight = 29.sp,
                modifier = Modifier.padding(vertical = 10.dp),
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(2009927264)
            Text(
                text = line.text,
                style = TvType.lyrics,
                color = TvColors.muted,
                fontSize = 15.sp,
                lineHeight = 22.sp,
                modifier = Modifier.padding(vertical = 10.dp),
            )
            composer.endReplaceGroup()
        }
        // Closes the outer group from the start of the method on either path.
        composer.endReplaceGroup()
    }
}
