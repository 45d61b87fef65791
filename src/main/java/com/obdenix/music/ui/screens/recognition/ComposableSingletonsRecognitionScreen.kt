/*
 * Supplies the recognition screen's fixed composable pieces as lambda fields. These are a title,
 * back and history icons, a cancel label, and five RowScope contents that each pair an 18 dp icon,
 * an 8 dp spacer and a label. Each field is created once with the object and returned as the same
 * instance on every read. None keeps state, so their order of use does not matter. Painters and
 * strings are resolved from resources during composition.
 */
package com.obdenix.music.ui.screens.recognition

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.obdenix.music.R

@Suppress("ktlint:standard:function-naming")
object `ComposableSingletons$RecognitionScreenKt` {
  internal val `lambda$_1556280156`: @Composable () -> Unit = {
    Text(text = stringResource(R.string.recognize_music))
  }

  /**
   * A null contentDescription leaves the back arrow unannounced by accessibility services.
   */
  internal val `lambda$_932939772`: @Composable () -> Unit = {
    Icon(
      painter =
        androidx.compose.ui.res
          .painterResource(R.drawable.arrow_back),
      contentDescription = null,
    )
  }

  /**
   * The history icon carries its own contentDescription, so it is announced even with no visible
   * label.
   */
  internal val `lambda$_810156361`: @Composable () -> Unit = {
    Icon(
      painter =
        androidx.compose.ui.res
          .painterResource(R.drawable.history),
      contentDescription = stringResource(R.string.recognition_history),
    )
  }

  internal val `lambda$_484560248`: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.cancel),
    )
  }

  /**
   * Children are placed from start to end in the enclosing row: the 18 dp icon, then an 8 dp gap,
   * then the label. Changing the order of these calls changes the visual order.
   */
  internal val `lambda$1394527898`: @Composable RowScope.() -> Unit = {
    Icon(
      painter =
        androidx.compose.ui.res
          .painterResource(R.drawable.play),
      contentDescription = null,
      modifier = Modifier.size(18.dp),
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = stringResource(R.string.play_on_app))
  }

  /**
   * Uses the same icon, spacer and label layout as lambda$1394527898, with the mic drawable and
   * the re_listen string.
   */
  internal val `lambda$_209819912`: @Composable RowScope.() -> Unit = {
    Icon(
      painter =
        androidx.compose.ui.res
          .painterResource(R.drawable.mic),
      contentDescription = null,
      modifier = Modifier.size(18.dp),
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = stringResource(R.string.re_listen))
  }

  /**
   * Uses the same 18 dp icon, 8 dp gap and label layout, with the close drawable and string.
   */
  internal val `lambda$349393112`: @Composable RowScope.() -> Unit = {
    Icon(
      painter =
        androidx.compose.ui.res
          .painterResource(R.drawable.close),
      contentDescription = null,
      modifier = Modifier.size(18.dp),
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = stringResource(R.string.close))
  }

  /**
   * Has the same content as lambda$1405393008, but the two are separate instances, so editing one
   * does not change the other.
   */
  internal val `lambda$2000135916`: @Composable RowScope.() -> Unit = {
    Icon(
      painter =
        androidx.compose.ui.res
          .painterResource(R.drawable.refresh),
      contentDescription = null,
      modifier = Modifier.size(18.dp),
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = stringResource(R.string.try_again))
  }

  /**
   * Duplicates lambda$2000135916 exactly: refresh icon, 8 dp spacer and the try_again label.
   */
  internal val `lambda$1405393008`: @Composable RowScope.() -> Unit = {
    Icon(
      painter =
        androidx.compose.ui.res
          .painterResource(R.drawable.refresh),
      contentDescription = null,
      modifier = Modifier.size(18.dp),
    )
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = stringResource(R.string.try_again))
  }
}
