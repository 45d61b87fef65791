/*
 * Collects the Cicada TV skin's shared composables. These include themed text, section and page
 * heads, chips, a search bar, tabs, stat cells, grid cards, track rows and the parts of a detail
 * page. The file also holds a press modifier, shelf scroll haptics, a two-column grid builder for
 * lazy lists and a millisecond formatter. Labels are drawn with TvText, which reads
 * CicadaThemeState whenever a mono face is asked for, so the Sauna skin's face swap happens in one
 * place. Colours, shapes, type roles and timings come from TvColors, TvShapes, TvType and
 * TvMotion, and the tappable pieces go through tvClickable or TvSurface.
 */
package com.obdenix.music.ui.tv

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obdenix.music.R
import com.obdenix.music.ui.theme.SaunaSans
import com.obdenix.music.ui.theme.rememberCicadaHaptics
import kotlinx.coroutines.flow.map

/**
 * Text in a TV type role. [mono] sets it in the skin's mono face (the Sauna skin uses its sans);
 * [singleLine] caps it at one line.
 */
@Composable
fun TvText(
    text: String,
    type: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
    mono: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    textAlign: TextAlign? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    singleLine: Boolean = false,
) {
    // Only mono text depends on the theme: under SAUNA it gets SaunaSans, and otherwise it takes
    // the family of TvType.mono. All other style values come from type unchanged.
    val style = if (!mono) type
        else type.copy(fontFamily = if (CicadaThemeState.value == CicadaThemeMode.SAUNA) SaunaSans else TvType.mono.fontFamily)
    // singleLine forces one line and wins over maxLines. A fontSize of Unspecified keeps the
    // style's own size.
    Text(
        text, modifier, color = color, fontSize = fontSize, textAlign = textAlign, overflow = overflow,
        maxLines = if (singleLine) 1 else maxLines, style = style,
    )
}

/** Small tracked label above a title. */
@Composable
fun TvEyebrow(text: String, color: Color = TvColors.muted) {
    // An eyebrow is always mono, so under the Sauna theme it is set in SaunaSans.
    TvText(text, TvType.eyebrow, color, mono = true)
}

/** Section title with an optional [index] before it and a [right] label at its end. */
@Composable
fun TvSectionHead(title: String, modifier: Modifier = Modifier, right: String = "", index: String = "") {
    Column(modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.Bottom) {
            // With index "3" the head starts with "3 /" in the accent. An empty index leaves out
            // both the prefix and its spacer.
            if (index.isNotEmpty()) {
                TvText("$index /", TvType.monoSm, TvColors.accent, mono = true)
                Spacer(Modifier.width(8.dp))
            }
            // The weighted title takes the leftover width and ellipsizes, so the right label stays
            // whole at the end.
            TvText(title, TvType.sectionTitle, TvColors.text, Modifier.weight(1f), maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (right.isNotEmpty()) TvText(right, TvType.monoXs, TvColors.muted, mono = true, maxLines = 1)
        }
        Spacer(Modifier.height(8.dp))
        // A 1dp rule under the row closes the head.
        Box(Modifier.fillMaxWidth().height(1.dp).background(TvColors.lineSoft))
    }
}

/** Centered placeholder: a small [label] over a larger [message] (which may hold line breaks). */
@Composable
fun TvEmpty(label: String, message: String, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        TvText(label, TvType.monoXs, TvColors.accent, mono = true)
        Spacer(Modifier.height(10.dp))
        // Line breaks in the message give separate centred lines at section-title size.
        TvText(message, TvType.sectionTitle, TvColors.faint, textAlign = TextAlign.Center)
    }
}

/** Filter pill; the active one is filled with the accent. */
@Composable
fun TvChip(label: String, active: Boolean, onClick: () -> Unit) {
    // Clip comes before the background and the border, so both follow the pill. The padding sits
    // inside the clickable area, so the whole pill responds to a press.
    Box(
        Modifier
            .clip(TvShapes.pill)
            .background(if (active) TvColors.accent else TvColors.chipBg)
            .border(1.dp, if (active) TvColors.accent else TvColors.chipBorder, TvShapes.pill)
            .tvClickable(onClick)
            .padding(horizontal = 12.dp, vertical = 7.dp),
    ) {
        // The active pill's accent fill takes paper-coloured text, and inactive pills use the text
        // colour.
        TvText(label, TvType.monoXs, if (active) TvColors.paper else TvColors.text, mono = true)
    }
}

/** One-line search field; the keyboard's search key calls [onSubmit]. */
@Composable
fun TvSearchBar(
    value: String,
    onValueChange: (String) -> Unit,
    onSubmit: () -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "Search songs, albums, artists...",
) {
    // The field has a fixed 46dp height, and its rounded clip and border share TvShapes.r8.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .height(46.dp)
            .clip(TvShapes.r8)
            .background(TvColors.searchBarBg)
            .border(1.dp, TvColors.searchBarBorder, TvShapes.r8),
        singleLine = true,
        textStyle = TvType.body.copy(color = TvColors.text),
        cursorBrush = SolidColor(TvColors.accent),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { onSubmit() }),
        decorationBox = { field ->
            Row(Modifier.padding(horizontal = 14.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(painterResource(R.drawable.search), null, Modifier.size(16.dp), tint = TvColors.muted)
                Spacer(Modifier.width(10.dp))
                // The placeholder and the field share one Box, and the field is drawn over the
                // placeholder. The placeholder shows only while value is empty.
                Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                    if (value.isEmpty()) TvText(placeholder, TvType.body, TvColors.faint, maxLines = 1)
                    field()
                }
            }
        },
    )
}

/** Segmented tabs; the selected one is drawn on paper. */
@Composable
fun TvTabs(tabs: List<String>, selected: Int, onSelect: (Int) -> Unit, modifier: Modifier) {
    Row(
        modifier
            .fillMaxWidth()
            .height(40.dp)
            .clip(TvShapes.r6)
            .background(TvColors.tabBg)
            .border(1.dp, TvColors.tabBorder, TvShapes.r6),
    ) {
        // Each tab after the first is preceded by a 1dp divider, so three tabs get two dividers. A
        // selected index outside the list leaves every tab unfilled.
        tabs.forEachIndexed { i, tab ->
            if (i > 0) Box(Modifier.width(1.dp).fillMaxSize().background(TvColors.tabDivider))
            // Equal weights give each tab the same width, and a click passes that tab's index to
            // onSelect.
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .background(if (i == selected) TvColors.paper else Color.Transparent)
                    .tvClickable { onSelect(i) },
                contentAlignment = Alignment.Center,
            ) {
                // The selected label uses onPaper so it contrasts with the paper fill.
                TvText(tab, TvType.monoXs, if (i == selected) TvColors.onPaper else TvColors.muted, mono = true, maxLines = 1)
            }
        }
    }
}

/** A count over its label, in a small boxed cell. */
@Composable
fun TvStat(value: String, label: String, modifier: Modifier) {
    // Clip, background and border share TvShapes.r6, and the padding sits inside the border.
    Column(
        modifier
            .clip(TvShapes.r6)
            .background(TvColors.statBg)
            .border(1.dp, TvColors.statBorder, TvShapes.r6)
            .padding(horizontal = 10.dp, vertical = 9.dp),
    ) {
        TvText(value, TvType.statNumber, TvColors.text)
        Spacer(Modifier.height(2.dp))
        TvText(label, TvType.monoXs, TvColors.muted, mono = true)
    }
}

/** Screen header: the wordmark and the settings button. */
@Composable
fun TvHeader(onOpenSettings: () -> Unit, modifier: Modifier = Modifier) {
    Row(
        modifier.fillMaxWidth().padding(horizontal = 16.dp).height(40.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // An accent dot comes first, then the wordmark weighted to push the 36dp settings button
        // to the right end.
        Box(Modifier.size(10.dp).clip(TvShapes.circle).background(TvColors.accent))
        Spacer(Modifier.width(8.dp))
        TvText("CICADA", TvType.button, TvColors.text, mono = true, modifier = Modifier.weight(1f))
        TvSurface(onClick = onOpenSettings, modifier = Modifier.size(36.dp)) {
            Icon(painterResource(R.drawable.settings), "Settings", Modifier.size(18.dp), tint = TvColors.text)
        }
    }
}

/** Large page title with its subtitle under it. */
@Composable
fun TvScreenTitle(title: String, subtitle: String) {
    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
        TvText(title, TvType.pageTitle, TvColors.text)
        Spacer(Modifier.height(6.dp))
        TvText(subtitle, TvType.monoSm, TvColors.muted, mono = true)
    }
}

/** Grid cell: the object art with its source tag, then kind, title and subtitle. */
@Composable
fun TvGridCard(
    objectVisual: @Composable () -> Unit,
    kindLabel: String,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    source: String,
) {
    // The whole cell, art and text alike, is one click target.
    Column(Modifier.fillMaxWidth().tvClickable(onClick)) {
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(TvShapes.r6)
                .background(TvColors.cardBg)
                .border(1.dp, TvColors.cardBorder, TvShapes.r6),
        ) {
            objectVisual()
            // The tag is drawn after objectVisual, so it sits above the art in the top-end corner.
            TvSourceTag(source, Modifier.align(Alignment.TopEnd).padding(5.dp))
        }
        Spacer(Modifier.height(7.dp))
        TvText(kindLabel, TvType.monoXs, TvColors.accent, mono = true)
        Spacer(Modifier.height(2.dp))
        TvText(title, TvType.itemTitle, TvColors.text, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Spacer(Modifier.height(3.dp))
        TvText(subtitle, TvType.monoSm, TvColors.muted, mono = true, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** Numbered track line; the [playing] one is marked in the accent. */
@Composable
fun TvTrackRow(
    trackNo: Int,
    title: String,
    artist: String,
    length: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    playing: Boolean = false,
) {
    // A playing row gets the surf2 fill and accent text, and every row's rounded background is the
    // full click area.
    Row(
        modifier
            .fillMaxWidth()
            .clip(TvShapes.r6)
            .background(if (playing) TvColors.surf2 else Color.Transparent)
            .tvClickable(onClick)
            .padding(horizontal = 10.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The positional true is mono. Numbers pad to two digits, so 4 becomes "04".
        TvText(trackNo.toString().padStart(2, '0'), TvType.monoSm, if (playing) TvColors.accent else TvColors.faint, Modifier.width(30.dp), true)
        Column(Modifier.weight(1f)) {
            TvText(title, TvType.trackTitle, if (playing) TvColors.accent else TvColors.text, maxLines = 1, overflow = TextOverflow.Ellipsis)
            TvText(artist, TvType.monoXs, TvColors.muted, mono = true, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Spacer(Modifier.width(8.dp))
        TvText(length, TvType.time, TvColors.muted, mono = true)
    }
}

/**
 * [TvTrackRow] in the form the decompiled item classes call it: it draws through their composer.
 * [changed] and [mask0] are the caller's flags; the row's own defaults cover them.
 */
@JvmName("TvTrackRowWithComposer")
fun TvTrackRow(
    trackNo: Int,
    title: String,
    artist: String,
    length: String,
    onClick: () -> Unit,
    modifier: Modifier,
    playing: Boolean,
    composer: Composer,
    changed: Int,
    mask0: Int,
) {
    // The composable call is wrapped in a lambda and invoked through its (Composer, Int) form with
    // the given composer and a fixed flag value of 1. Neither changed nor mask0 is read.
    val content: @Composable () -> Unit = { TvTrackRow(trackNo, title, artist, length, onClick, modifier, playing) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, 1)
}

/** Small boxed source label ("SPOTIFY", "YOUTUBE MUSIC") laid over art. */
@Composable
fun TvSourceTag(text: String, modifier: Modifier = Modifier) {
    Box(
        modifier
            .background(Color.Black.copy(alpha = 0.88f))
            .border(1.dp, TvColors.cardBorder, TvShapes.r4)
            .padding(horizontal = 5.dp, vertical = 2.dp),
    ) {
        // The 7sp size overrides monoXs's size, which keeps the tag small over art.
        TvText(text, TvType.monoXs, TvColors.text, mono = true, fontSize = 7.sp)
    }
}

/** Click with the TV press: the element sinks by the skin's press offset and ticks a haptic. */
@Composable
fun Modifier.tvClickable(onClick: () -> Unit): Modifier =
    tvMechanicalPress(remember { MutableInteractionSource() }, onClick)

/** A light haptic tick when the shelf's first visible item changes (at most every 120 ms). */
@Composable
fun LazyListState.tvShelfScrollHaptics() {
    val haptics = rememberCicadaHaptics()
    val lastFire = remember { mutableLongStateOf(0L) }
    // The effect is keyed on this list state, so it restarts only when a different state is used.
    LaunchedEffect(this) {
        // previous starts at the current index and is updated inside map. snapshotFlow emits only
        // on a change, so the first pair is normally (index, false) and each later pair is
        // (newIndex, true). For example, starting at 0 emits (0, false), and scrolling to 2 then
        // emits (2, true).
        var previous = firstVisibleItemIndex
        snapshotFlow { firstVisibleItemIndex }
            .map { i -> (i to (i != previous)).also { previous = i } }
            .collect(TvShelfScrollHapticsCollector<Unit>(haptics, lastFire))
    }
}

/** Two cards per row, keyed "[keyPrefix]_row"; an odd count leaves half of the last row empty. */
fun LazyListScope.tvGridRows(count: Int, keyPrefix: String, card: @Composable (Int) -> Unit) {
    // A count of 5 gives 3 rows keyed prefix_0 to prefix_2, and a count of 0 gives none. keyPrefix
    // must differ from the other keys in the same list.
    items((count + 1) / 2, key = { "${keyPrefix}_$it" }) { row ->
        val left = row * 2
        Row(
            Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 11.dp),
            horizontalArrangement = Arrangement.spacedBy(11.dp),
        ) {
            Box(Modifier.weight(1f)) { card(left) }
            // In row 2 of a 5-card grid, left is 4 and there is no right card, so a weighted
            // spacer keeps the left card at half width.
            if (left + 1 < count) Box(Modifier.weight(1f)) { card(left + 1) } else Spacer(Modifier.weight(1f))
        }
    }
}

/** Detail page head: the back (close) button, the object kind and its name. */
@Composable
fun TvDetailHead(headerLabel: String, title: String, onBack: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The close icon runs onBack, which the detail screens set to navigateUp.
        TvSurface(onClick = onBack, modifier = Modifier.size(36.dp)) {
            Icon(painterResource(R.drawable.close), "Back", Modifier.size(16.dp), tint = TvColors.text)
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            TvText(headerLabel, TvType.monoXs, TvColors.muted, mono = true, maxLines = 1)
            // The title stays on one line and ellipsizes.
            TvText(title, TvType.monoSm, TvColors.text, mono = true, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}

/** Detail banner: the object art beside its name, info lines and source. */
@Composable
fun TvDetailBanner(object_: @Composable () -> Unit, altText: String, infoParts: List<String>, source: String) {
    // Modifiers apply in order: outer padding, then hardShadow, then clip. Because clip affects
    // only what follows it, the shadow is drawn outside the rounded clip, and the 12dp padding
    // sits inside the border.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .hardShadow()
            .clip(TvShapes.r8)
            .background(TvColors.cardBg)
            .border(1.dp, TvColors.cardBorder, TvShapes.r8)
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The object art gets a fixed 132dp square.
        Box(Modifier.size(132.dp)) { object_() }
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            TvSourceTag(source)
            Spacer(Modifier.height(8.dp))
            TvText(altText, TvType.bannerTitle, TvColors.text, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // Each info line is preceded by a 4dp spacer, so an empty list leaves only the tag and
            // the title.
            infoParts.forEach {
                Spacer(Modifier.height(4.dp))
                TvText(it, TvType.monoXs, TvColors.muted, mono = true, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

/** Row of action buttons; the first is the primary one, in the accent. */
@Composable
fun TvDetailActions(actions: List<Pair<String, () -> Unit>>) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // Buttons split the width equally. Index 0 is filled with the accent and its label drawn
        // in paper, while the others use button colours. An empty list draws an empty row.
        actions.forEachIndexed { i, (label, onClick) ->
            val primary = i == 0
            TvSurface(
                onClick = onClick,
                modifier = Modifier.weight(1f).height(44.dp),
                fill = if (primary) TvColors.accent else TvColors.buttonBg,
                border = if (primary) TvColors.accent else TvColors.buttonBorder,
            ) {
                TvText(label, TvType.button, if (primary) TvColors.paper else TvColors.text)
            }
        }
    }
}

/** Key/value table of an object's facts. */
@Composable
fun TvDetailInfo(fields: List<Pair<String, String>>) {
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clip(TvShapes.r6)
            .background(TvColors.infoBg)
            .border(1.dp, TvColors.infoBorder, TvShapes.r6),
    ) {
        // A 1dp rule separates rows, with none above the first.
        fields.forEachIndexed { i, (key, value) ->
            if (i > 0) Box(Modifier.fillMaxWidth().height(1.dp).background(TvColors.infoBorder))
            Row(Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
                // The positional true is mono. Keys take the leftover width, and values stay on
                // one line at the end.
                TvText(key, TvType.monoXs, TvColors.muted, Modifier.weight(1f), true)
                TvText(value, TvType.monoSm, TvColors.text, mono = true, maxLines = 1)
            }
        }
    }
}

/**
 * Track card with its object art. The art gets whether the row has appeared, the sway (degrees)
 * and head sway (dp) of a playing row, and the revealed fraction of its width.
 */
@Composable
fun TvTrackListItem(
    leader: String,
    elevation: Dp,
    object_: @Composable (isVisible: Boolean, sway: Float, headSway: Float, mask: Float) -> Unit,
    title: String,
    meta: String,
    badge: String,
    isActive: Boolean,
    trailing: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    // visible starts false and flips to true after the first composition, so mask animates from 0
    // to 1 over TvMotion.pageMs. This replays each time the row enters composition again, for
    // example when a lazy list recomposes it.
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { visible = true }
    val mask by animateFloatAsState(if (visible) 1f else 0f, tween(TvMotion.pageMs, easing = TvMotion.smooth))
    val sway = if (isActive) {
        // The infinite transition exists only while the row is active. It swings from -1 to 1 and
        // back, each leg lasting a quarter of TvMotion.spinMs. Inactive rows pass 0.
        rememberInfiniteTransition().animateFloat(-1f, 1f, infiniteRepeatable(tween(TvMotion.spinMs / 4), RepeatMode.Reverse)).value
    } else 0f
    // The shadow is applied before the clip, and the 10dp padding sits inside the click area. The
    // active row swaps to the surf2 fill and an accent border.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 5.dp)
            .hardShadow(elevation)
            .clip(TvShapes.r6)
            .background(if (isActive) TvColors.surf2 else TvColors.cardBg)
            .border(1.dp, if (isActive) TvColors.accent else TvColors.cardBorder, TvShapes.r6)
            .tvClickable(onClick)
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TvText(leader, TvType.monoSm, if (isActive) TvColors.accent else TvColors.faint, Modifier.width(28.dp), true)
        // The object receives sway scaled to ±3 degrees and head sway scaled to ±2dp. At a sway of
        // 0.5 that is 1.5 degrees and 1dp.
        Box(Modifier.size(44.dp)) { object_(visible, sway * 3f, sway * 2f, mask) }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            TvText(title, TvType.trackTitle, if (isActive) TvColors.accent else TvColors.text, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(2.dp))
            TvText(meta, TvType.monoXs, TvColors.muted, mono = true, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        Spacer(Modifier.width(8.dp))
        TvSourceTag(badge)
        Spacer(Modifier.width(8.dp))
        trailing()
    }
}

/** [FloppyObject] for a track card, moved by the card's [TvTrackListItem] values. */
@Composable
fun TvFloppyObject(themeColor: Color, imageUrl: String?, isVisible: Boolean, sway: Float, headSway: Float, mask: Float) {
    FloppyObject(
        themeColor,
        imageUrl,
        Modifier
            .fillMaxSize()
            .graphicsLayer {
                // The art stays hidden until the row reports visible. sway rotates it, and
                // headSway shifts it sideways after converting dp to pixels.
                alpha = if (isVisible) 1f else 0f
                rotationZ = sway
                translationX = headSway.dp.toPx()
            }
            .drawWithContent { clipRect(right = size.width * mask) { this@drawWithContent.drawContent() } },
    )
}

/** Small play button ("▶" face). */
@Composable
fun TvInfoButton(onClick: () -> Unit, contentDescription: String) {
    // The button face is a shared composable lambda, and semantics puts contentDescription on the
    // whole button.
    TvSurface(
        onClick = onClick,
        modifier = Modifier.size(32.dp).semantics { this.contentDescription = contentDescription },
        content = `ComposableSingletons$TvComponentsKt`.`lambda$2147305269`,
    )
}

/** Milliseconds as m:ss; a negative time counts as 0. */
fun fmtMs(ms: Long): String {
    // Integer division truncates to whole seconds before the clamp. So 61999 ms gives "1:01",
    // -1500 ms gives "0:00", and minutes are not capped.
    val s = (ms / 1000L).coerceAtLeast(0L)
    return "${s / 60}:${(s % 60).toString().padStart(2, '0')}"
}
