/*
 * Keeps one prebuilt composable lambda, run in a Box's scope, that draws a single glyph with
 * TvText at 10.sp in TvColors.text.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/** Composable singletons. */
object `ComposableSingletons$TvComponentsKt` {
  internal val `lambda$2147305269`: @Composable BoxScope.() -> Unit = {
    TvText(
      "\u25b6",
      TvType.monoSm,
      TvColors.text,
      fontSize = 10.sp
    )
  }
}
