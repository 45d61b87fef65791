/*
 * Holds fixed composable lambdas for a podcast screen: a centered loading indicator for a lazy
 * list, a retry label, a search title, back, search and overflow icons, and the icon-plus-label
 * content of a view-channel button. Each lambda is built once in a private field, and an internal
 * getter returns that same instance. Callers therefore pass an identical object on every
 * recomposition. The lambdas share no state and need no call order.
 */
package com.obdenix.music.ui.screens.podcast

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ContainedLoadingIndicator
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obdenix.music.R

/**
 * Composable lambdas used by `OnlinePodcastScreen.kt`, created once so their
 * identity stays stable across recompositions.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
object ComposableSingletonsOnlinePodcastScreenKt {
  /**
   * The LazyItemScope receiver lets this be used directly as a lazy-list item; the full width and
   * 32 dp padding center the indicator in its own row.
   */
  private val loadingItemLambda:
      @Composable LazyItemScope.() -> Unit = @Composable {
      Box(
          modifier = Modifier.fillMaxWidth().padding(32.dp),
          contentAlignment = Alignment.Center,
      ) {
          ContainedLoadingIndicator()
      }
  }
  /**
   * The RowScope receiver matches the content slot of Material buttons.
   */
  private val retryButtonTextLambda: @Composable RowScope.() -> Unit = @Composable {
      Text(stringResource(R.string.retry))
  }
  /**
   * A null description makes screen readers skip this icon itself.
   */
  private val moreVertIconLambda: @Composable () -> Unit = @Composable {
      Icon(
          painter = painterResource(R.drawable.more_vert),
          contentDescription = null,
      )
  }
  private val searchTextLambda: @Composable () -> Unit = @Composable {
      Text(
          text = stringResource(R.string.search),
          style = MaterialTheme.typography.titleLarge,
      )
  }
  private val backIconLambda: @Composable () -> Unit = @Composable {
      Icon(
          painter = painterResource(R.drawable.arrow_back),
          contentDescription = null,
      )
  }
  /**
   * This is the only icon here with a description, so it is read aloud as the search string.
   */
  private val searchIconLambda: @Composable () -> Unit = @Composable {
      Icon(
          painter = painterResource(R.drawable.search),
          contentDescription = stringResource(R.string.search),
      )
  }
  /**
   * A 20 dp icon, then an 8 dp gap, then the label, all laid out in the button's row.
   */
  private val viewChannelButtonContentLambda: @Composable RowScope.() -> Unit = @Composable {
      Icon(
          painter = painterResource(R.drawable.person),
          contentDescription = null,
          modifier = Modifier.size(20.dp),
      )
      Spacer(modifier = Modifier.size(8.dp))
      Text(stringResource(R.string.view_channel))
  }

  /**
   * Returning the stored field means every read yields the same instance, so Compose can see an
   * unchanged parameter and skip recomposing the receiver.
   */
  internal val `loadingItem`:
      @Composable() (LazyItemScope.() -> Unit)
      get() {
          return loadingItemLambda
      }
  internal val `retryButtonText`:
      @Composable() (RowScope.() -> Unit)
      get() {
          return retryButtonTextLambda
      }
  internal val `moreVertIcon`:
      @Composable() (() -> Unit)
      get() {
          return moreVertIconLambda
      }
  internal val `searchText`:
      @Composable() (() -> Unit)
      get() {
          return searchTextLambda
      }
  internal val `backIcon`:
      @Composable() (() -> Unit)
      get() {
          return backIconLambda
      }
  internal val `searchIcon`:
      @Composable() (() -> Unit)
      get() {
          return searchIconLambda
      }
  internal val `viewChannelButtonContent`:
      @Composable() (RowScope.() -> Unit)
      get() {
          return viewChannelButtonContentLambda
      }
}
