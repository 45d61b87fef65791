/*
 * Holds fixed pieces of the TV shell UI as stored composable lambdas: small icons loaded from
 * drawable resources and tinted with TvColors, plus one centered text row. Each is a val on an
 * object, so callers reuse the same lambda instance when they pass it as a content slot. The
 * declared receiver decides where each can go: BoxScope for Box content, LazyItemScope for a lazy
 * list item, and no receiver for plain composable slots.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.obdenix.music.R

// Caches the composable lambdas of the TV shell that capture nothing, one field each.
internal object ComposableSingletonsTvShell {
    /**
     * The BoxScope receiver lets this fill a Box content slot; 16 dp with the main text tint is
     * the size most icons here use.
     */
    internal val `lambda-1`: @Composable BoxScope.() -> Unit = @Composable
        {
            // A null contentDescription, used by every icon here, makes accessibility services
            // skip the icon.
            Icon(painterResource(id = R.drawable.skip_previous), contentDescription = null, modifier = Modifier.size(16.dp), tint = TvColors.text)
        }

    internal val `lambda-2`: @Composable BoxScope.() -> Unit = @Composable
        {
            Icon(painterResource(id = R.drawable.queue_music), contentDescription = null, modifier = Modifier.size(16.dp), tint = TvColors.text)
        }

    internal val `lambda-3` = @Composable
        {
            Icon(painterResource(R.drawable.close), contentDescription = null, modifier = Modifier.size(16.dp), tint = TvColors.text)
        }

    /**
     * At 18 dp this is larger than the 16 dp icons; lambda-5 uses the same size.
     */
    internal val `lambda-4` = @Composable
        {
            Icon(painterResource(R.drawable.favorite_border), contentDescription = null, modifier = Modifier.size(18.dp), tint = TvColors.text)
        }

    internal val `lambda-5` = @Composable
        {
            Icon(painterResource(R.drawable.queue_music), contentDescription = null, modifier = Modifier.size(18.dp), tint = TvColors.text)
        }

    /**
     * Uses the same queue_music drawable as lambda-2 and lambda-5, but at 14 dp and with no
     * receiver.
     */
    internal val `lambda-6` = @Composable
        {
            Icon(painterResource(id = R.drawable.queue_music), contentDescription = null, modifier = Modifier.size(14.dp), tint = TvColors.text)
        }

    internal val `lambda-7` = @Composable
        {
            Icon(painterResource(id = R.drawable.lyrics), contentDescription = null, modifier = Modifier.size(14.dp), tint = TvColors.text)
        }

    internal val `lambda-8` = @Composable
        {
            Icon(painterResource(R.drawable.close), contentDescription = null, modifier = Modifier.size(16.dp), tint = TvColors.text)
        }

    /**
     * The LazyItemScope receiver makes this usable only as lazy list item content; fillMaxWidth
     * with TextAlign.Center centers the label across the row, and 18 dp of vertical padding spaces
     * it from neighbouring items.
     */
    internal val `lambda-9`: @Composable LazyItemScope.() -> Unit = @Composable
        {
            TvText(
                text = "END OF SEQUENCE",
                type = TvType.monoSm,
                color = TvColors.faint,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 18.dp),
                textAlign = TextAlign.Center
            )
        }

    internal val `lambda-10`: @Composable BoxScope.() -> Unit = @Composable
        {
            // At 12 dp this is the smallest icon here, and it is the only one tinted TvColors.dim
            // instead of TvColors.text.
            Icon(painterResource(id = R.drawable.close), contentDescription = null, modifier = Modifier.size(12.dp), tint = TvColors.dim)
        }

    internal val `lambda-11` = @Composable
        {
            Icon(painterResource(id = R.drawable.close), contentDescription = null, modifier = Modifier.size(16.dp), tint = TvColors.text)
        }

    internal val `lambda-12` = @Composable
        {
            Icon(painterResource(R.drawable.settings), contentDescription = null, modifier = Modifier.size(16.dp), tint = TvColors.text)
        }
}
