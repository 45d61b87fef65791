/*
 * Holds shared composables for a sheet panel: a layered glass background, a centered sleep_timer
 * title row, set_as_default and end_of_song labels, an empty row slot, a divider with a
 * similar_content label and an empty slider slot. Strings, typography and liquid state are read
 * each time a lambda runs, not when it is created, so one shared instance still reflects whatever
 * composition it is invoked in.
 */
package com.obdenix.music.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.obdenix.music.R
import com.obdenix.music.ui.liquid.LiquidGlassChrome
import com.obdenix.music.ui.liquid.LocalLiquidState
import com.obdenix.music.ui.liquid.liquid

internal object ComposableSingletonsQueue {
    /**
     * The background comes first in the modifier chain, so it draws beneath whatever the later
     * liquid and border modifiers and the Box content produce.
     */
    internal val lambda1428316486: @Composable BoxScope.() -> Unit = {
        val liquidState = LocalLiquidState.current
        val panelShape = RoundedCornerShape(topStart = 26.dp, topEnd = 26.dp)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF0B0B0E))
                .liquid(liquidState) {
                    // Every setting is a fixed literal, so each use gets identical effect
                    // parameters. The same panelShape goes here, to border and to
                    // LiquidGlassChrome, so all three share one outline: 26dp rounded top corners
                    // and square bottom corners, since the unnamed corners default to zero.
                    frost = 8.dp
                    tint = Color.Black.copy(alpha = 0.45f)
                    dispersion = 0f
                    contrast = 1f
                    refraction = 0.35f
                    curve = 0.35f
                    edge = 0.2f
                    saturation = 1f
                    shape = panelShape
                }
                .border(1.dp, Color.White.copy(alpha = 0.18f), panelShape),
            contentAlignment = Alignment.TopStart,
        ) {
            LiquidGlassChrome(
                shape = panelShape,
                additionalHairlineAlpha = 0.75f,
            )
        }
    }

    /**
     * The inner full-width Row centers the title within whatever width the caller gives it. With
     * maxLines 1 and Ellipsis, a long translation is cut to one line ending in an ellipsis instead
     * of wrapping.
     */
    internal val lambda1775015714: @Composable RowScope.() -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(com.obdenix.music.R.string.sleep_timer),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.headlineSmall,
            )
        }
    }

    internal val lambda763976652: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.set_as_default))
    }

    /**
     * This has the same text and RowScope type as lambda763976652, but it is a distinct instance.
     */
    internal val lambda1435822207: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.set_as_default))
    }

    internal val lambda1263463461: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.end_of_song))
    }

    /**
     * The body is empty, so a row slot given this lambda emits nothing.
     */
    internal val lambda1260415033: @Composable RowScope.() -> Unit = {
    }

    /**
     * Builds a centered divider. The unweighted Text is measured first, then the two 1dp Boxes
     * with equal weight split the leftover width evenly. For example, in a 360dp row the 20dp side
     * padding leaves 320dp; if the label plus its 12dp padding on each side takes 100dp, each line
     * gets (320 - 100) / 2 = 110dp.
     */
    internal val lambda1800491934: @Composable LazyItemScope.() -> Unit = {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(1.dp)
                    .background(GlassWhite20),
            )
            Text(
                text = stringResource(R.string.similar_content),
                style = MaterialTheme.typography.labelMedium,
                color = GlassWhite40,
                modifier = Modifier.padding(horizontal = 12.dp)
            )
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(1.dp)
                    .background(GlassWhite20),
            )
        }
    }

    /**
     * Ignores its SliderState and draws a zero-size Spacer, the same as the slider lambdas in the
     * other player objects.
     */
    internal val lambda1727602743: @Composable (SliderState) -> Unit = {
        Spacer(Modifier.size(0.dp))
    }
}
