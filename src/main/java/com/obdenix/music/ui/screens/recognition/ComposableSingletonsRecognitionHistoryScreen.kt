/*
 * Holds a fixed set of composable lambdas for the recognition history screen, each drawing one
 * Icon or Text from app resources. Each field is created once, when the object is initialized, so
 * every read returns the same lambda instance. No field holds state, so they can be invoked in any
 * order. The RowScope and ColumnScope fields can only be invoked where that scope is the receiver.
 */
package com.obdenix.music.ui.screens.recognition

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.obdenix.music.R

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$RecognitionHistoryScreenKt` {
  /**
   * A null contentDescription keeps this delete icon from being announced by accessibility
   * services, so any meaning must come from nearby text or a labeled parent.
   */
  internal val `lambda$_683154865`: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.delete),
      contentDescription = null,
    )
  }

  /**
   * The label is looked up with stringResource at each composition, so it follows locale and
   * configuration changes without rebuilding the object.
   */
  internal val `lambda$366714350`: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.clear_recognition_history),
    )
  }

  internal val `lambda$_943563614`: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.cancel),
    )
  }

  internal val `lambda$_942409959`: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.clear),
    )
  }

  /**
   * The bodyMedium style is read from MaterialTheme at composition, so the text follows whatever
   * theme encloses the call site.
   */
  internal val `lambda$_152282309`: @Composable ColumnScope.() -> Unit = {
    Text(
      text = stringResource(R.string.clear_recognition_history_confirm),
      style = MaterialTheme.typography.bodyMedium,
    )
  }

  /**
   * Draws the same delete drawable as lambda$_683154865, only written with the fully qualified
   * painterResource, and is a separate instance.
   */
  internal val `lambda$_181096438`: @Composable () -> Unit = {
    Icon(
      painter =
        androidx.compose.ui.res
          .painterResource(R.drawable.delete),
      contentDescription = null,
    )
  }

  internal val `lambda$_58192501`: @Composable () -> Unit = {
    Text(text = stringResource(R.string.delete))
  }

  /**
   * Same content as lambda$_943563614 but a distinct instance, so editing one leaves the other
   * unchanged.
   */
  internal val `lambda$_879373225`: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.cancel),
    )
  }

  internal val `lambda$_1971355648`: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.delete),
    )
  }

  internal val `lambda$_1542181960`: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.recognition_history),
    )
  }

  internal val `lambda$555061016`: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.arrow_back),
      contentDescription = null,
    )
  }

  /**
   * Unlike the unlabeled delete icons above, this clear-all icon has a contentDescription, so it
   * is announced even with no visible text beside it.
   */
  internal val `lambda$252004198`: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.clear_all),
      contentDescription = stringResource(R.string.clear_recognition_history),
    )
  }

  /**
   * The tint replaces the icon's default content-color tint with onSurfaceVariant from the current
   * color scheme.
   */
  internal val `lambda$1483257875`: @Composable () -> Unit = {
    Icon(
      painter = painterResource(R.drawable.delete),
      contentDescription = stringResource(R.string.delete_from_history),
      tint = MaterialTheme.colorScheme.onSurfaceVariant,
    )
  }
}
