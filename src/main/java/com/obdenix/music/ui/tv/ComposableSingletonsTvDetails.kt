/*
 * Holds prebuilt composable lambdas for the TV details code: a close icon, two loading
 * placeholders and a "Contents" section header. Three take LazyItemScope as receiver, so they can
 * only run as lazy list items, while the icon needs no scope. As fields of an object, each lambda
 * is built once and then reused on every call.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.obdenix.music.R

/** Composable singletons. */
object `ComposableSingletons$TvDetailsKt` {
  /**
   * With contentDescription set to null, accessibility services get no label for this icon.
   */
  internal val `lambda$1349852278`: @Composable () -> Unit = {
    Icon(
      painterResource(R.drawable.close),
      contentDescription = null,
      modifier = Modifier.size(16.dp),
      tint = TvColors.text
    )
  }

  internal val `lambda$_1844917098`: @Composable LazyItemScope.() -> Unit = {
    TvEmpty(
      "LOADING",
      "FETCHING\nOBJECT DATA",
      Modifier.padding(top = 140.dp)
    )
  }

  internal val `lambda$647283808`: @Composable LazyItemScope.() -> Unit = {
    TvSectionHead(
      "Contents",
      Modifier.padding(horizontal = 16.dp, vertical = 14.dp),
      "SONG OBJECTS"
    )
  }

  internal val `lambda$_157951158`: @Composable LazyItemScope.() -> Unit = {
    TvEmpty(
      "LOADING",
      "OPENING\nDOSSIER FILE",
      Modifier.padding(top = 140.dp)
    )
  }
}
