/*
 * Renders a settings screen that edits the app's glass-effect configuration and shows a small live
 * sample of the effect. The screen reads the current settings once per composition through
 * rememberGlassConfig, and every control writes a modified copy straight back through
 * GlassPrefs.set, so the screen keeps no local state. Private helpers build the pieces: a preview
 * box with its own backdrop layer, section labels, cards, icon rows and labelled slider rows.
 * Every helper takes a pixel flag that switches colors, text styles and corner shapes between a
 * pixel-art theme and a translucent white-on-dark theme.
 */
package com.obdenix.music.ui.screens.settings

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.kyant.backdrop.backdrops.rememberLayerBackdrop
import com.kyant.backdrop.backdrops.layerBackdrop
import com.obdenix.music.R
import com.obdenix.music.ui.component.IconButton
import com.obdenix.music.ui.liquid.GlassPrefs
import com.obdenix.music.ui.liquid.GlassSettings
import com.obdenix.music.ui.liquid.LiquidGlassSurface
import com.obdenix.music.ui.liquid.LocalGlassBackdrop
import com.obdenix.music.ui.liquid.rememberGlassConfig
import com.obdenix.music.ui.theme.PixelColors
import com.obdenix.music.ui.theme.LocalPixelMode
import com.obdenix.music.ui.theme.pixelArtBorder
import com.obdenix.music.ui.theme.pixelClip
import com.obdenix.music.ui.theme.pixelTextStyle
import com.obdenix.music.ui.utils.backToMain
import kotlin.math.roundToInt

/**
 * Each control shows a value read from s, and its handler only calls GlassPrefs.set, so a control
 * moves only as far as s reflects the stored value on a later composition.
 */
@Composable
fun GlassSettingsScreen(navController: NavController) {
    val context = LocalContext.current
    val pixel = LocalPixelMode.current.value
    // Every handler below stores s.copy with one field changed, so the other fields keep the
    // values s held when this composition ran.
    val s = rememberGlassConfig()

    // In pixel mode PixelColors are used; otherwise text is plain white, and muted text is white
    // at 60% alpha.
    val onSurface = if (pixel) PixelColors.White else Color.White
    val muted = if (pixel) PixelColors.LightGrey else Color.White.copy(alpha = 0.6f)
    val transparent = Color.Transparent

    // The Scaffold and its top bar both use a transparent container, so whatever is drawn behind
    // this screen shows through around the cards.
    Scaffold(
        containerColor = transparent,
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        "Liquid Glass",
                        style = if (pixel) pixelTextStyle(18, greyColor = PixelColors.White)
                        else MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                        color = onSurface,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = navController::navigateUp, onLongClick = navController::backToMain) {
                        // Tapping the back arrow calls navigateUp, and a long press calls
                        // backToMain instead.
                        Icon(painter = painterResource(R.drawable.arrow_back), contentDescription = "Back", tint = onSurface)
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = transparent),
            )
        },
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            // padding(inner) is applied before verticalScroll, so the scrolling area starts below
            // the top bar; the 16 dp horizontal padding comes after it and insets the scrolled
            // content.
            Spacer(Modifier.height(8.dp))

            // The preview is drawn without any settings argument; it only gets the pixel flag.
            GlassPreview(pixel = pixel)

            Spacer(Modifier.height(8.dp))
            Text(
                text = "The preview samples the real app backdrop — every slider updates it (and the nav bar / mini player) instantly.",
                style = if (pixel) pixelTextStyle(11, bold = false, PixelColors.DarkGrey)
                else MaterialTheme.typography.bodySmall,
                color = muted,
                modifier = Modifier.padding(horizontal = 4.dp, vertical = 4.dp),
            )

            Spacer(Modifier.height(20.dp))
            SectionLabel("Distortion", pixel)
            GlassSettingCard(pixel = pixel) {
                // The label rounds the value for display, so 59.6 shows as "Refraction  60", while
                // the full float is the value that gets stored.
                GlassSliderRow(
                    label = "Refraction  ${s.distortionDp.roundToInt()}",
                    value = s.distortionDp,
                    range = 0f..120f,
                    isPixel = pixel,
                    onValueChange = { v -> GlassPrefs.set(context, s.copy(distortionDp = v)) },
                )
                RowDivider()
                // The lens height slider spans only 0 to 30, a quarter of the refraction range.
                GlassSliderRow(
                    label = "Lens height  ${s.distortionHeightDp.roundToInt()}",
                    value = s.distortionHeightDp,
                    range = 0f..30f,
                    isPixel = pixel,
                    onValueChange = { v -> GlassPrefs.set(context, s.copy(distortionHeightDp = v)) },
                )
            }

            Spacer(Modifier.height(20.dp))
            SectionLabel("Frost", pixel)
            GlassSettingCard(pixel = pixel) {
                // Blur is stored in the frost field, with a range of 0 to 80.
                GlassSliderRow(
                    label = "Blur  ${s.frost.roundToInt()}",
                    value = s.frost,
                    range = 0f..80f,
                    isPixel = pixel,
                    onValueChange = { v -> GlassPrefs.set(context, s.copy(frost = v)) },
                )
            }

            Spacer(Modifier.height(20.dp))
            SectionLabel("Color", pixel)
            GlassSettingCard(pixel = pixel) {
                // The subtitle follows the vibrancy flag, so it changes text as soon as s shows
                // the new value.
                GlassSettingRow(
                    icon = R.drawable.ic_3d_virtualizer,
                    title = "Vibrancy",
                    subtitle = if (s.vibrancy) "Saturated, punchy colors behind the glass"
                    else "Natural colors behind the glass",
                    isPixel = pixel,
                    trailing = {
                        Switch(
                            checked = s.vibrancy,
                            onCheckedChange = { checked -> GlassPrefs.set(context, s.copy(vibrancy = checked)) },
                        )
                    },
                )
                RowDivider()
                // Tint is stored as a fraction from 0 to 0.6 and shown as a percent, for example
                // 0.35 times 100 rounds to "35%", and the slider's maximum reads "60%".
                GlassSliderRow(
                    label = "Surface tint  ${(s.surfaceTint * 100f).roundToInt()}%",
                    value = s.surfaceTint,
                    range = 0f..0.6f,
                    isPixel = pixel,
                    onValueChange = { v -> GlassPrefs.set(context, s.copy(surfaceTint = v)) },
                )
            }

            Spacer(Modifier.height(20.dp))
            GlassSettingCard(pixel = pixel) {
                // Reset stores a freshly built GlassSettings(), replacing every field at once; its
                // subtitle is a fixed string and is not computed from that object.
                GlassSettingRow(
                    icon = R.drawable.restore,
                    title = "Reset to defaults",
                    subtitle = "Refraction 60 · Lens height 14 · Blur 6 · Tint 35%",
                    isPixel = pixel,
                    onClick = { GlassPrefs.set(context, GlassSettings()) },
                )
            }

            Spacer(Modifier.height(24.dp))
        }
    }
}

/** Live preview: a colorful backdrop layer sampled through a glass surface. */
@Composable
private fun GlassPreview(pixel: Boolean) {
    // The preview makes its own backdrop layer instead of using one taken from the surroundings.
    val backdrop = rememberLayerBackdrop()
    // Pixel mode uses square corners; otherwise the glass surface is rounded at 22 dp.
    val shape = RoundedCornerShape(if (pixel) 0.dp else 22.dp)
    // Children of this Box are drawn in declaration order, so the backdrop layer comes first and
    // the glass surface is painted over it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(120.dp)
            .then(if (pixel) Modifier.pixelArtBorder(PixelColors.MediumGrey, 2.dp).pixelClip() else Modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        // Backdrop layer (sampled by the glass surface below).
        Box(
            modifier = Modifier
                .fillMaxSize()
                .layerBackdrop(backdrop),
            contentAlignment = Alignment.TopStart,
        ) {
            // Colorful gradient with a row of small shapes on top.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.linearGradient(
                            listOf(
                                Color(0xFFFF6B6B),
                                Color(0xFF845EC2),
                                Color(0xFF00C9A7),
                            ),
                        ),
                    ),
            )
            // The shapes sit inside the recorded layer, which gives the glass some edges and light
            // spots to bend and blur.
            Row(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(16.dp),
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // i % 3 picks the size, so indices 0 and 3 are 26 dp and the rest are 18 dp. i % 2
                // picks the look, so even indices are 0.85 alpha with 13 dp corners (round), and
                // odd ones are 0.5 alpha with 3 dp corners.
                repeat(6) { i ->
                    Box(
                        modifier = Modifier
                            .size(if (i % 3 == 0) 26.dp else 18.dp)
                            .background(
                                Color.White.copy(alpha = if (i % 2 == 0) 0.85f else 0.5f),
                                RoundedCornerShape(if (i % 2 == 0) 13.dp else 3.dp),
                            ),
                    )
                }
            }
        }
        // The glass surface itself — samples the backdrop above.
        CompositionLocalProvider(LocalGlassBackdrop provides backdrop) {
            // LocalGlassBackdrop is overridden only for this call, so the surface samples the
            // preview's gradient layer; it has empty content and only the glass itself is visible.
            LiquidGlassSurface(
                modifier = Modifier.fillMaxSize(),
                shape = shape,
            ) { }
        }
    }
}

/**
 * Draws the heading above a card, padded 4 dp at the start to line up with the card and 8 dp below
 * it.
 */
@Composable
private fun SectionLabel(title: String, pixel: Boolean) {
    Text(
        text = title,
        style = if (pixel) pixelTextStyle(15, greyColor = PixelColors.LightGrey)
        else MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
        color = if (pixel) PixelColors.LightGrey else Color.White.copy(alpha = 0.85f),
        modifier = Modifier.padding(start = 4.dp, top = 0.dp, end = 0.dp, bottom = 8.dp),
    )
}

/**
 * Wraps a group of rows in one full-width surface.
 */
@Composable
private fun GlassSettingCard(
    pixel: Boolean,
    content: @Composable () -> Unit,
) {
    val shape = RoundedCornerShape(if (pixel) 0.dp else 18.dp)
    // In pixel mode the card is Win95Grey with a pixel border and clip, which is why the rows
    // switch to black text there; otherwise it is white at 6% alpha over the dark background.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (pixel) Modifier.pixelArtBorder(PixelColors.MediumGrey, 2.dp).pixelClip() else Modifier),
        shape = shape,
        color = if (pixel) PixelColors.Win95Grey else Color.White.copy(alpha = 0.06f),
    ) {
        Column(modifier = Modifier.padding(vertical = 4.dp)) { content() }
    }
}

/**
 * Lays out an icon, a title with an optional subtitle, and an optional trailing control in one
 * row.
 */
@Composable
private fun GlassSettingRow(
    @DrawableRes icon: Int,
    title: String,
    subtitle: String,
    isPixel: Boolean,
    trailing: @Composable (() -> Unit)? = null,
    onClick: (() -> Unit)? = null,
) {
    val text = if (isPixel) PixelColors.Black else Color.White
    val muted = if (isPixel) PixelColors.DarkGrey else Color.White.copy(alpha = 0.55f)
    // The row is only clickable when onClick is given, so rows that carry only a switch give no
    // tap feedback on the row itself.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
    ) {
        // contentDescription is null because the title next to the icon already names the row.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = if (isPixel) PixelColors.Black else Color.White.copy(alpha = 0.85f),
            modifier = Modifier.size(22.dp),
        )
        Spacer(Modifier.width(14.dp))
        // weight(1f) lets the text take the remaining width, which pushes any trailing control to
        // the far end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = if (isPixel) pixelTextStyle(13, bold = true, PixelColors.Black)
                else MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                color = text,
            )
            // A blank subtitle adds no second line, and a long one is cut at two lines.
            if (subtitle.isNotBlank()) {
                Text(
                    text = subtitle,
                    style = if (isPixel) pixelTextStyle(11, bold = false, PixelColors.DarkGrey)
                    else MaterialTheme.typography.bodySmall,
                    color = muted,
                    maxLines = 2,
                )
            }
        }
        // The spacer is added only together with a trailing control, so rows without one leave no
        // gap at the end.
        if (trailing != null) {
            Spacer(Modifier.width(10.dp))
            trailing()
        }
    }
}

/**
 * Shows a caption above a Slider; the caller bakes the current value into the label text.
 */
@Composable
private fun GlassSliderRow(
    label: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    isPixel: Boolean,
    onValueChange: (Float) -> Unit,
) {
    val text = if (isPixel) PixelColors.Black else Color.White
    val muted = if (isPixel) PixelColors.DarkGrey else Color.White.copy(alpha = 0.55f)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp),
    ) {
        // The caption uses the muted color and a small style, so it reads as a label for the
        // slider below.
        Text(
            text = label,
            style = if (isPixel) pixelTextStyle(11, bold = false, PixelColors.DarkGrey)
            else MaterialTheme.typography.labelMedium,
            color = muted,
        )
        // The slider gets no steps, so it reports continuous floats. Its active and inactive
        // tracks are the text color at 60% and 15% alpha, so both adapt to the pixel theme.
        Slider(
            value = value,
            onValueChange = onValueChange,
            valueRange = range,
            modifier = Modifier.padding(vertical = 0.dp),
            colors = SliderDefaults.colors(
                thumbColor = text,
                activeTrackColor = text.copy(alpha = 0.6f),
                inactiveTrackColor = text.copy(alpha = 0.15f),
            ),
        )
    }
}

/**
 * Draws a faint 1 dp separator between rows inside a card.
 */
@Composable
private fun RowDivider() {
    // Padding comes before height and background, so the drawn line is inset 16 dp on each side to
    // match the row content.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
            .height(1.dp)
            .background(Color.White.copy(alpha = 0.08f)),
    )
}
