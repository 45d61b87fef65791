/*
 * Holds ready-made composable lambdas as fields of one object, so callers can pass the same
 * instance to slot parameters instead of building a new lambda on each call. They supply the close
 * icon, the logout dialog's title, message and two choice labels, a logout button label, an info
 * label, section titles with their icons, and an update entry whose icon carries a badge. Each
 * field only reads string or drawable resources and emits fixed UI. None of them keeps state, and
 * only the badged entry depends on other fields.
 */
package com.obdenix.music.ui.screens.settings

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.obdenix.music.R
import com.obdenix.music.ui.component.InfoLabel

internal object `ComposableSingletons$AccountSettingsKt` {
  internal val `lambda$-1253896483`: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.close), contentDescription = null)
  }

  internal val `lambda$1723222289`: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.logout_dialog_title))
  }

  /**
   * The RowScope receiver lets this fill slots that take row content, as Material3 button content
   * slots do.
   */
  internal val `lambda$1101615045`: @Composable @ExtensionFunctionType RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.logout_clear))
  }

  internal val `lambda$190152764`: @Composable @ExtensionFunctionType RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.logout_keep))
  }

  /**
   * The 18.dp padding is applied to both the left and right sides of the message.
   */
  internal val `lambda$1524389982`: @Composable @ExtensionFunctionType ColumnScope.() -> Unit = {
    Text(text = stringResource(id = R.string.logout_dialog_message), style = MaterialTheme.typography.bodyLarge, modifier = Modifier.padding(horizontal = 18.dp))
  }

  /**
   * There is no scope receiver, so the caller's slot layout arranges the Spacer and the label. The
   * 8.dp gap only separates them vertically if that layout stacks them.
   */
  internal val `lambda$1989173818`: @Composable () -> Unit = {
    Spacer(modifier = Modifier.height(8.dp))
    InfoLabel(text = stringResource(id = R.string.token_adv_login_description))
  }

  internal val `lambda$-76784861`: @Composable @ExtensionFunctionType RowScope.() -> Unit = {
    Text(text = stringResource(id = R.string.action_logout))
  }

  internal val `lambda$464279627`: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.more_content))
  }

  internal val `lambda$-915505686`: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.yt_sync))
  }

  internal val `lambda$-1933884516`: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.integrations))
  }

  internal val `lambda$385241337`: @Composable () -> Unit = {
    Icon(painter = painterResource(id = R.drawable.integration), contentDescription = null)
  }

  internal val `lambda$-254360365`: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.settings))
  }

  internal val `lambda$1646306794`: @Composable @ExtensionFunctionType BoxScope.() -> Unit = {
    Icon(painter = painterResource(id = R.drawable.settings), contentDescription = null)
  }

  internal val `lambda$268799122`: @Composable () -> Unit = {
    Text(text = stringResource(id = R.string.new_version_available))
  }

  internal val `lambda$-2033628817`: @Composable () -> Unit = {
    BadgedBox(`lambda$1701061607`, content = `lambda$1531442665`)
  }

  internal val `lambda$1531442665`: @Composable @ExtensionFunctionType BoxScope.() -> Unit = {
    Icon(painter = painterResource(id = R.drawable.update), contentDescription = null)
  }

  internal val `lambda$1701061607`: @Composable @ExtensionFunctionType BoxScope.() -> Unit = {
    Badge()
  }
}
