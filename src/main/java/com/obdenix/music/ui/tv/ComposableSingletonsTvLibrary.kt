/*
 * Supplies one fixed lazy-list item that draws the library page's title block: a top gap, a small
 * caption line, a second gap and a large title. All four are stacked in a column inset 16 dp on
 * both sides.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Header item of the TV library list.
internal object `ComposableSingletons$TvLibraryKt` {
    @JvmField
    internal val `lambda$-1993893202`: @Composable LazyItemScope.() -> Unit = {
        Column(modifier = Modifier.padding(start = 16.dp, end = 16.dp)) {
            // Gap of 18 dp above the caption, placed inside the padded column.
            Spacer(Modifier.height(18.dp))
            TvEyebrow("COLLECTION / LOCAL ARCHIVE")
            Spacer(Modifier.height(12.dp))
            // Copies the shared page-title style and overrides three fields: size and line height
            // are both 34 sp, and letter spacing is -2 sp. Every other field of the style is kept.
            TvText(
                "YOUR LIBRARY",
                TvType.pageTitle.copy(
                    fontSize = 34.sp,
                    letterSpacing = (-2).sp,
                    lineHeight = 34.sp
                ),
                TvColors.text
            )
        }
    }
}
