/*
 * Holds the fixed content blocks of the wrapped intro page as lambda values in one object, so each
 * block is created once and then read from its field. The receiver type of each lambda decides
 * where it can run: the year inside BoxWithConstraints, the logo, title and subtitle inside
 * AnimatedVisibility content, and the label inside a Row slot.
 */
package com.obdenix.music.ui.screens.wrapped.pages

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdenix.music.R
import com.obdenix.music.ui.theme.bbhBartle

/**
 * Collection of composables using kotlin singleton objects.
 */
internal object `ComposableSingletons$WrappedIntroKt` {
  // Outlined year text, as wide as the available height
  internal val `lambda$774047393`: @Composable BoxWithConstraintsScope.() -> Unit = {
    AutoResizingText(
        stringResource(R.string.wrapped_year),
        Modifier.width(maxHeight),
        TextStyle.Default.copy(
            color = Color.White,
            fontSize = 800.sp,
            fontFamily = bbhBartle,
            drawStyle = Stroke(width = 2f),
        ),
    )
  }

  /**
   * The logo is fixed at 100dp square, and its content description comes from a string resource so
   * screen readers can announce it.
   */
  internal val `lambda$900593811`: @Composable AnimatedVisibilityScope.() -> Unit = {
    Icon(
        painter = painterResource(R.drawable.app_logo),
        contentDescription = stringResource(R.string.wrapped_logo_content_description),
        modifier = Modifier.size(100.dp),
    )
  }

  // Title drawn three times with offsets to give a layered shadow
  internal val `lambda$-1703193846`: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box {
      // The three layers share one base style and differ only in color and offset, which keeps
      // their glyphs aligned.
      val style =
          TextStyle(
              fontSize = 50.sp,
              fontFamily = bbhBartle,
              letterSpacing = 2.sp,
              textAlign = TextAlign.Center,
          )
      // Box draws its children in call order, so this dark gray copy, shifted 2dp right and down,
      // sits at the back.
      AutoResizingText(
          stringResource(R.string.wrapped_intro_title),
          Modifier.offset(2.dp, 2.dp),
          style.copy(color = Color.DarkGray),
      )
      // This gray middle layer sits 1dp right and down, between the back copy and the front one.
      AutoResizingText(
          stringResource(R.string.wrapped_intro_title),
          Modifier.offset(1.dp, 1.dp),
          style.copy(color = Color.Gray),
      )
      // This copy has no offset and is drawn last, so the gray copies show only where they stick
      // out to the lower right.
      AutoResizingText(
          stringResource(R.string.wrapped_intro_title),
          style = style.copy(color = Color.White),
      )
    }
  }

  /**
   * The white subtitle is 16sp and centered, and uses plain Text.
   */
  internal val `lambda$-539612661`: @Composable AnimatedVisibilityScope.() -> Unit = {
    Text(
        text = stringResource(R.string.wrapped_intro_subtitle),
        color = Color.White,
        fontSize = 16.sp,
        textAlign = TextAlign.Center,
    )
  }

  /**
   * The RowScope receiver means this runs in a Row slot such as a button's content. The padding
   * adds 24dp on each side and 8dp above and below the bold black label.
   */
  internal val `lambda$1858231949`: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.wrapped_intro_button),
        modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
        color = Color.Black,
        fontWeight = FontWeight.Bold,
    )
  }
}
