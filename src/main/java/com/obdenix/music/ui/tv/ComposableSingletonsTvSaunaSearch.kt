/*
 * Holds two shared composable lambdas of hint text in the SaunaSans font: one takes no receiver,
 * and the other needs a lazy-list item scope.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdenix.music.ui.theme.SaunaSans

/**
 * Copying saunaInk with alpha 0.3 draws the hint at 30% of that colour's opacity.
 */
internal val lambdaMinus1412947643: @Composable () -> Unit = {
  Text(
    text = "A feeling, a name, a colour…",
    color = saunaInk.copy(alpha = 0.3f),
    fontSize = 13.5.sp,
    fontFamily = SaunaSans,
  )
}

/**
 * The LazyItemScope receiver means this can only run inside a lazy list. fillMaxWidth with
 * TextAlign.Center centres the label across the row, with 30dp of padding above and below.
 */
internal val lambda1980742870: @Composable LazyItemScope.() -> Unit = {
  Text(
    text = "TYPE TO SEARCH",
    modifier =
      Modifier
        .fillMaxWidth()
        .padding(vertical = 30.dp),
    color = saunaFaint,
    fontSize = 9.sp,
    fontFamily = SaunaSans,
    letterSpacing = 1.6.sp,
    textAlign = TextAlign.Center,
  )
}
