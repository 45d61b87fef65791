/*
 * Holds fixed composable lambdas for the library songs screen: upload, close, search and overflow
 * icons, uploading, cancel and songs labels, and an empty-search placeholder. Each lives in a val
 * of this object, so every use gets the same lambda instance.
 */
package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.obdenix.music.R
import com.obdenix.music.ui.component.LibrarySearchEmptyPlaceholder

/**
 * Composable lambdas shared by LibrarySongsScreen, kept as single instances.
 */
internal object ComposableSingletonsLibrarySongsScreenKt {
  /**
   * A null content description makes accessibility services treat this icon as decorative.
   */
  internal val lambda_1246923554: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.upload),
      contentDescription = null,
    )
  }

  internal val lambda_1662250371: @Composable () -> Unit = {
    Text(stringResource(R.string.uploading))
  }

  /**
   * The RowScope receiver means this lambda can only be passed where Row-scoped content is
   * expected, such as a button's content slot.
   */
  internal val lambda_1928926927: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.cancel))
  }

  internal val lambda_1061755591: @Composable () -> Unit = {
    Text(stringResource(R.string.songs))
  }

  internal val lambda_609666692: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.close),
      contentDescription = "",
    )
  }

  /**
   * Unlike the upload and overflow icons, this one carries a localized description that screen
   * readers announce.
   */
  internal val lambda_1218611378: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.search),
      contentDescription = stringResource(R.string.search),
    )
  }

  /**
   * The LazyItemScope receiver supplies Modifier.animateItem(), so the placeholder must be emitted
   * as a lazy list item to animate in place.
   */
  internal val lambda_2135480189: @Composable LazyItemScope.() -> Unit = {
    LibrarySearchEmptyPlaceholder(Modifier.animateItem())
  }

  internal val lambda_68880943: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.more_vert),
      contentDescription = null,
    )
  }
}
