/*
 * Builds the Sauna skin's small TV pieces: colours derived from a string seed, artwork boxes with
 * a gradient fallback, source tags, square shelf cards that tilt while pressed, detail track rows,
 * section heads and staggered reveal animations. A piece that needs a placeholder colour calls
 * saunaHue with a stable string such as an item id or a track title, so the same seed always
 * yields the same gradient. SaunaArt paints that gradient under any artwork. The card and row
 * composables stack it with text at fixed sizes.
 */
package com.obdenix.music.ui.tv

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.obdenix.music.ui.theme.SaunaSans
import com.obdenix.music.ui.theme.SaunaSerif

// Sauna text colours: ink for text, faint for placeholders and hints.
val saunaInk: Color = SaunaSkin.text
val saunaFaint: Color = SaunaSkin.faint

/** A seed's Sauna hue: a light swatch of the Sauna palette and a deep shade of it. */
fun saunaHue(seed: String): Pair<Color, Color> {
    // The palette must not be empty, because a size of zero makes the modulo below throw.
    val palette = SaunaSkin.palette
    // Masking with Int.MAX_VALUE clears the sign bit, so a negative hashCode still gives a
    // non-negative index. For example, a hashCode of 13 with a five-colour palette picks index 3.
    val light = palette[(seed.hashCode() and Int.MAX_VALUE) % palette.size]
    // The second colour lies 72% of the way from the swatch to black and forms the dark end of the
    // gradient.
    return light to lerp(light, Color.Black, 0.72f)
}

/** Artwork with corners of [radius]; without a URL the hue's gradient stands in. */
@Composable
fun SaunaArt(url: String?, hue: Pair<Color, Color>, radius: Dp, modifier: Modifier) {
    // Clip comes before the background, so both the gradient and the image get rounded corners.
    // The gradient is always painted first, so it is what shows whenever no image is drawn over
    // it.
    Box(modifier.clip(RoundedCornerShape(radius)).background(Brush.linearGradient(listOf(hue.first, hue.second)))) {
        if (!url.isNullOrBlank()) {
            AsyncImage(model = url, contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
    }
}

/** Small outlined source label. */
@Composable
fun SaunaSourceTag(source: String) {
    Text(
        source,
        Modifier
            .border(1.dp, Color.White.copy(alpha = 0.12f), RoundedCornerShape(99))
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = saunaInk.copy(alpha = 0.5f),
        fontSize = 7.sp,
        fontFamily = SaunaSans,
        letterSpacing = 0.8.sp,
        maxLines = 1,
    )
}

/** Square tile of a shelf item that tilts towards the finger while pressed. */
@Composable
fun SaunaSquareCard(item: TvShelfItem, onClick: () -> Unit, modifier: Modifier) {
    // The tilt angles live in remembered float states that the pointer handler fills. They are
    // read only inside graphicsLayer, so a tilt change redraws the layer without recomposing the
    // card.
    val tiltX = remember { mutableFloatStateOf(0f) }
    val tiltY = remember { mutableFloatStateOf(0f) }
    Column(
        modifier
            .pointerInput(Unit) { awaitPointerEventScope { trackSaunaTileTilt(tiltX, tiltY) } }
            .graphicsLayer {
                rotationX = tiltX.floatValue
                rotationY = tiltY.floatValue
            }
            .tvClickable(onClick),
    ) {
        // Seeding the hue with item.id keeps each item's fallback gradient the same wherever the
        // item appears.
        SaunaArt(item.thumbnail, saunaHue(item.id), 16.dp, Modifier.fillMaxWidth().aspectRatio(1f))
        Spacer(Modifier.height(8.dp))
        Text(item.title, color = saunaInk, fontSize = 11.5.sp, fontWeight = FontWeight.Medium, fontFamily = SaunaSans, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Spacer(Modifier.height(2.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weighted subtitle takes the leftover width and ellipsizes first, so the source
            // tag after it stays whole.
            Text(
                item.subtitle, Modifier.weight(1f), color = Color.White.copy(alpha = 0.35f), fontSize = 9.5.sp,
                fontFamily = SaunaSans, maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            SaunaSourceTag(item.source)
        }
    }
}

/** Track line of a Sauna detail page; the [current] track shows its state in place of its number. */
@Composable
fun SaunaDetailTrackRow(
    index: Int,
    title: String,
    subtitle: String,
    thumbnail: String?,
    current: Boolean,
    playing: Boolean,
    onClick: () -> Unit,
) {
    // Seeding with the title means tracks with the same title share a colour. The light swatch
    // also tints the current row's band, marker and title.
    val hue = saunaHue(title)
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (current) hue.first.copy(alpha = 0.08f) else Color.Transparent)
            .tvClickable(onClick)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            if (current) (if (playing) "▶" else "❚❚") else index.toString().padStart(2, '0'),
            Modifier.width(26.dp),
            color = if (current) hue.first else saunaInk.copy(0.35f),
            fontFamily = SaunaSerif,
            fontSize = 16.sp,
        )
        Spacer(Modifier.width(10.dp))
        SaunaArt(thumbnail, hue, 12.dp, Modifier.size(42.dp))
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(
                title, color = if (current) hue.first else saunaInk, fontFamily = SaunaSans, fontWeight = FontWeight.Medium,
                fontSize = 12.5.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(2.dp))
            Text(subtitle, color = saunaInk.copy(0.35f), fontFamily = SaunaSans, fontSize = 9.5.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** One library row: four round artist tiles, or two square cards for the other kinds. */
@Composable
fun LazyItemScope.SaunaLibraryRow(items: List<TvShelfItem>) {
    // The branch depends on the first item alone, so an empty list has no kind and takes the
    // square-card path. Both paths wrap items as a one-row list and render row 0 of it.
    if (items.firstOrNull()?.kind == TvObjKind.ARTIST) TvSaunaLibraryRowContent(listOf(items))(this, 0)
    else TvSaunaLibraryRowItem(this, 0, listOf(items))
}

/** A library tile's tap opens its item. */
fun onSaunaItemClick(item: TvShelfItem) = item.onClick()

/** Serif section title with an eyebrow over it and the item count at its end. */
@Composable
fun SaunaSectionHead(eyebrow: String, title: String, count: String, modifier: Modifier) {
    Column(modifier.fillMaxWidth()) {
        Text(eyebrow.uppercase(), color = saunaInk.copy(alpha = 0.4f), fontSize = 8.5.sp, fontFamily = SaunaSans, letterSpacing = 1.6.sp)
        Spacer(Modifier.height(4.dp))
        Row(verticalAlignment = Alignment.Bottom) {
            Text(title, Modifier.weight(1f), color = saunaInk, fontSize = 24.sp, fontFamily = SaunaSerif, lineHeight = 26.sp)
            Text(count, color = saunaInk.copy(alpha = 0.35f), fontSize = 11.sp, fontFamily = SaunaSans)
        }
    }
}

/** Fades and lifts [content] in once [shown]; a later [order] starts later (40 ms a step). */
@Composable
fun SaunaReveal(order: Int, shown: Boolean, modifier: Modifier, content: @Composable () -> Unit) {
    // Each order step adds 40 ms of delay, so order 3 waits 120 ms before the page-length tween
    // runs. Hiding the content uses the same delay.
    val p by animateFloatAsState(if (shown) 1f else 0f, tween(TvMotion.pageMs, delayMillis = order * 40, easing = TvMotion.smooth))
    Box(
        modifier.graphicsLayer {
            alpha = p
            // At p = 0.5 the content is half transparent and 7dp below its place. At p = 1 it is
            // opaque and at zero offset.
            translationY = (1f - p) * 14.dp.toPx()
        },
    ) { content() }
}

/** A revealed home row: its shelf items as two square cards. */
@Composable
fun SaunaRevealContent(list: List<Any?>) {
    // Entries that are not TvShelfItem are dropped before the row is built, so a mixed list
    // renders only its shelf items.
    SaunaSquareRowContent(list.filterIsInstance<TvShelfItem>())()
}
