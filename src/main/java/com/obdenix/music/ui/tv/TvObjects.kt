package com.obdenix.music.ui.tv

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

/** Artwork clipped to [shape]; falls back to a [fallback]-filled box
 *  when there is no URL. */
@androidx.compose.runtime.Composable
private fun ArtworkWindow(
    url: String?,
    shape: androidx.compose.ui.graphics.Shape,
    modifier: Modifier = Modifier,
    fallback: androidx.compose.ui.graphics.Color = TvColors.monoDark,
) {
    // A whitespace-only URL counts as missing too, so no load is attempted for it.
    if (!url.isNullOrBlank()) {
        AsyncImage(
            model = url,
            contentDescription = null,
            contentScale = ContentScale.Crop,
            modifier = modifier.clip(shape),
        )
    } else {
        // Clipping before background makes the fill take the shape instead of a full rectangle.
        Box(modifier.clip(shape).background(fallback))
    }
}

/** Vinyl record on a palette card: disc drawn into a Canvas, circular
 *  artwork on the label and mono readouts in the corners. */
@androidx.compose.runtime.Composable
fun VinylObject(
    color: androidx.compose.ui.graphics.Color,
    artworkUrl: String?,
    modifier: Modifier = Modifier,
    /** Track number for the top-end readout. 0 = unknown. */
    index: Int = 0,
    /** Label for the bottom-start readout. */
    durationLabel: String = "",
) {
    // BoxWithConstraints is needed for maxWidth and maxHeight. The paddings and offsets below
    // scale with the card from these values.
    BoxWithConstraints(modifier = modifier) {
        val cardW = maxWidth
        val cardH = maxHeight
        // Card fill so the disc has something to sit on.
        Box(Modifier.fillMaxSize().background(color))

        // Disc drawn straight into the canvas: body, grooves, label
        // ring and spindle hole.
        androidx.compose.foundation.Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember(color) {
                {
                    val cx = size.width / 2f
                    // The centre sits 2% below the middle. The artwork box copies this with its
                    // 0.02 × maxHeight offset. Example: a 200×240 card gives cx = 100, cy = 124.8,
                    // rOuter = 74.
                    val cy = size.height * 0.52f
                    val rOuter = size.minDimension * 0.37f
                    // Disc body.
                    drawCircle(
                        color = TvColors.objectBg,
                        radius = rOuter,
                        center = androidx.compose.ui.geometry.Offset(cx, cy),
                    )
                    // Four stroked groove rings.
                    for (pct in listOf(0.31f, 0.26f, 0.21f, 0.16f)) {
                        // All radii are fractions of minDimension, so the disc stays round on a
                        // non-square card. The groove radii (0.31–0.16) sit between the body edge
                        // (0.37) and the label ring (0.115).
                        drawCircle(
                            color = TvColors.groove,
                            radius = size.minDimension * pct,
                            center = androidx.compose.ui.geometry.Offset(cx, cy),
                            style = androidx.compose.ui.graphics.drawscope.Stroke(
                                width = size.minDimension * 0.006f,
                            ),
                        )
                    }
                    // Label ring in the palette color.
                    drawCircle(
                        color = color,
                        radius = size.minDimension * 0.115f,
                        center = androidx.compose.ui.geometry.Offset(cx, cy),
                        style = androidx.compose.ui.graphics.drawscope.Stroke(
                            width = size.minDimension * 0.011f,
                        ),
                    )
                    // Spindle hole.
                    drawCircle(
                        color = androidx.compose.ui.graphics.Color(0xFF0D0E0D),
                        radius = size.minDimension * 0.018f,
                        center = androidx.compose.ui.geometry.Offset(cx, cy),
                    )
                }
            },
        )

        // Center artwork, clipped to a circle so it sits on the disc
        // like a paper label. Falls back to a solid `color` circle
        // when there is no URL.
        Box(
            modifier = Modifier
                .fillMaxSize(0.23f)
                .align(Alignment.Center)
                .offset(y = maxHeight * 0.02f)
                .clip(CircleShape),
        ) {
            // The enclosing box is aligned to the centre and then offset by 0.02 of the height, so
            // its centre sits at 0.52h, the same as the disc's cy. On a square card its 0.23 size
            // gives a 0.115 radius, which lands on the label ring's stroke centre. Keep these
            // fractions in step with the canvas.
            ArtworkWindow(
                url = artworkUrl,
                shape = CircleShape,
                modifier = Modifier.fillMaxSize(),
                fallback = color,
            )
        }

        // Corner readouts: side label top-start, track number
        // top-end, duration bottom-start, "STEREO" bottom-end.
        androidx.compose.foundation.layout.Box(
            modifier = Modifier.fillMaxSize().padding(6.dp),
        ) {
            // These paddings add to the outer 6.dp padding. They are fractions of the card, so
            // corner gaps grow with card size.
            val pad = cardW * 0.01f
            val padV = cardH * 0.03f
            val padBottom = cardH * 0.02f
            TvText(
                text = "SONG / SIDE A",
                type = TvType.monoXs,
                color = TvColors.onPaper.copy(alpha = 0.75f),
                mono = true,
                modifier = Modifier
                    .padding(start = pad, top = padV),
            )
            // Values of 1 and up are zero-padded to two digits: 7 → "07", 123 → "123". Zero and
            // negatives show "01".
            TvText(
                text = if (index > 0) index.toString().padStart(2, '0') else "01",
                type = TvType.monoXs,
                color = TvColors.onPaper.copy(alpha = 0.75f),
                mono = true,
                modifier = Modifier.align(androidx.compose.ui.Alignment.TopEnd).padding(top = padV),
            )
            // An empty durationLabel renders an empty text, leaving the bottom-start corner blank.
            TvText(
                text = durationLabel,
                type = TvType.monoXs,
                color = TvColors.onPaper.copy(alpha = 0.75f),
                mono = true,
                modifier = Modifier
                    .align(androidx.compose.ui.Alignment.BottomStart)
                    .padding(start = pad, bottom = padBottom),
            )
            TvText(
                text = "STEREO",
                type = TvType.monoXs,
                color = TvColors.onPaper.copy(alpha = 0.75f),
                mono = true,
                modifier = Modifier.align(androidx.compose.ui.Alignment.BottomEnd).padding(bottom = padBottom),
            )
        }
    }
}

/** Cassette on a palette card: plastic body, artwork label carrying
 *  album, title and artist readouts, tape door with hubs, and an LP
 *  readout in the bottom-start corner. */
@androidx.compose.runtime.Composable
fun CassetteObject(
    color: androidx.compose.ui.graphics.Color,
    artworkUrl: String?,
    modifier: Modifier = Modifier,
    yearLabel: String = "",
    /** Track count for the "LP / N TRACKS" readout. 0 = unknown. */
    trackCount: Int = 0,
    title: String = "",
    artistName: String = "",
) {
    BoxWithConstraints(modifier) {
        val cardW = maxWidth
        val cardH = maxHeight
        // Card fill — palette color so the cassette looks like it
        // belongs on a colored card.
        Box(Modifier.fillMaxSize().background(color))

        // Cassette body — rounded `cardBg` rect.
        androidx.compose.foundation.Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember {
                {
                    // The body spans 5–95% of the width and 13–87% of the height. The single-value
                    // CornerRadius uses the same radius on both axes.
                    drawRoundRect(
                        color = TvColors.cardBg,
                        topLeft = androidx.compose.ui.geometry.Offset(
                            size.width * 0.05f,
                            size.height * 0.13f,
                        ),
                        size = androidx.compose.ui.geometry.Size(
                            size.width * 0.90f,
                            size.height * 0.74f,
                        ),
                        cornerRadius = CornerRadius(size.width * 0.04f),
                    )
                }
            },
        )

        // Label: artwork (paper when missing) with the album, title
        // and artist readouts on top.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.8f)
                .fillMaxHeight(0.44f)
                .align(androidx.compose.ui.Alignment.TopStart)
                .offset(x = maxWidth * 0.10f, y = maxHeight * 0.19f),
        ) {
            // The label spans 10–90% of the width and 19–63% of the height, inside the body's
            // 5–95% by 13–87%. The door canvas is declared later and covers 49–60% of the height,
            // so it draws over the label's lower part.
            ArtworkWindow(
                url = artworkUrl,
                shape = RoundedCornerShape(2.dp),
                fallback = TvColors.paper,
                modifier = Modifier.fillMaxSize(),
            )
            // Uses the same test as ArtworkWindow, so the scrim appears only when artwork is
            // actually drawn. The readout colors below switch on the same condition. Changing one
            // test without the others leaves dark-on-dark or light-on-paper text.
            if (!artworkUrl.isNullOrBlank()) {
                // Dark scrim so the readouts stay legible over the
                // artwork.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.38f)),
                )
            }

            // Each readout fills the label box and gets its own top padding: 0.06, 0.16 and 0.26
            // of the card height. These padding fractions are of the whole card, not the label
            // box, so they stack the lines.
            androidx.compose.foundation.layout.Box(
                modifier = Modifier.fillMaxSize()
                    .padding(start = cardW * 0.04f, top = cardH * 0.06f),
            ) {
                // A blank yearLabel shows a dash instead of an empty slot after the slash.
                TvText(
                    text = if (yearLabel.isNotBlank()) "ALBUM / $yearLabel" else "ALBUM / —",
                    type = TvType.monoXs,
                    color = if (!artworkUrl.isNullOrBlank()) TvColors.monoPaper else TvColors.dim,
                    mono = true,
                )
            }

            androidx.compose.foundation.layout.Box(
                modifier = Modifier.fillMaxSize()
                    .padding(start = cardW * 0.04f, top = cardH * 0.16f),
            ) {
                // Upper-cased and kept to one ellipsized line, so a long title cannot push the
                // readouts below it.
                TvText(
                    text = title.uppercase(),
                    type = TvType.itemTitle.copy(fontWeight = FontWeight.Bold),
                    color = if (!artworkUrl.isNullOrBlank()) TvColors.text else TvColors.onPaper,
                    maxLines = 1,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                )
            }

            androidx.compose.foundation.layout.Box(
                modifier = Modifier.fillMaxSize()
                    .padding(start = cardW * 0.04f, top = cardH * 0.26f),
            ) {
                TvText(
                    text = artistName.uppercase(),
                    type = TvType.monoXs,
                    color = if (!artworkUrl.isNullOrBlank()) TvColors.monoPaper else TvColors.dim,
                    mono = true,
                    maxLines = 1,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                )
            }
        }

        // Tape door with two reel hubs, and the small chip block
        // below it with two screws.
        androidx.compose.foundation.Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember {
                {
                    val w = size.width
                    val h = size.height
                    // Tape door.
                    drawRoundRect(
                        color = androidx.compose.ui.graphics.Color(0xFF1A1C1B),
                        topLeft = androidx.compose.ui.geometry.Offset(
                            w * 0.17f,
                            h * 0.49f,
                        ),
                        size = androidx.compose.ui.geometry.Size(
                            w * 0.66f,
                            h * 0.11f,
                        ),
                        cornerRadius = CornerRadius(w * 0.055f),
                    )
                    // Two reel hubs on the door.
                    val hubColor = androidx.compose.ui.graphics.Color(0xFFD7D3C8)
                    // Hub centres use y = 0.545h, the vertical middle of the door: 0.49 + 0.11 /
                    // 2.
                    drawCircle(
                        color = hubColor,
                        radius = w * 0.046f,
                        center = androidx.compose.ui.geometry.Offset(w * 0.30f, h * 0.545f),
                    )
                    drawCircle(
                        color = hubColor,
                        radius = w * 0.046f,
                        center = androidx.compose.ui.geometry.Offset(w * 0.70f, h * 0.545f),
                    )
                    // The darker cores use the same centres as the hubs and are drawn after them,
                    // so they stay on top.
                    drawCircle(
                        color = androidx.compose.ui.graphics.Color(0xFF444444),
                        radius = w * 0.017f,
                        center = androidx.compose.ui.geometry.Offset(w * 0.30f, h * 0.545f),
                    )
                    drawCircle(
                        color = androidx.compose.ui.graphics.Color(0xFF444444),
                        radius = w * 0.017f,
                        center = androidx.compose.ui.geometry.Offset(w * 0.70f, h * 0.545f),
                    )
                    // Chip block in the lower part of the cassette.
                    drawRoundRect(
                        color = androidx.compose.ui.graphics.Color(0xFF0E100F),
                        topLeft = androidx.compose.ui.geometry.Offset(
                            w * 0.26f,
                            h * 0.68f,
                        ),
                        size = androidx.compose.ui.geometry.Size(
                            w * 0.48f,
                            h * 0.12f,
                        ),
                        cornerRadius = CornerRadius(w * 0.02f),
                    )
                    // Screw centres at 0.74h are the middle of the chip block: 0.68 + 0.12 / 2.
                    // Both x values fall inside its 0.26–0.74 span.
                    drawCircle(
                        color = androidx.compose.ui.graphics.Color(0xFF3A3D38),
                        radius = w * 0.024f,
                        center = androidx.compose.ui.geometry.Offset(w * 0.34f, h * 0.74f),
                    )
                    drawCircle(
                        color = androidx.compose.ui.graphics.Color(0xFF3A3D38),
                        radius = w * 0.024f,
                        center = androidx.compose.ui.geometry.Offset(w * 0.66f, h * 0.74f),
                    )
                }
            },
        )

        // Format readout in the bottom-start corner.
        androidx.compose.foundation.layout.Box(
            modifier = Modifier.fillMaxSize().padding(6.dp),
        ) {
            // Example: trackCount 12 → "LP / 12 TRACKS". Zero or less shows "LP".
            TvText(
                text = if (trackCount > 0) "LP / $trackCount TRACKS" else "LP",
                type = TvType.monoXs,
                color = TvColors.onPaper.copy(alpha = 0.75f),
                mono = true,
                modifier = Modifier
                    .align(androidx.compose.ui.Alignment.BottomStart)
                    .padding(start = cardW * 0.02f, bottom = cardH * 0.02f),
            )
        }
    }
}

/** Floppy disk on a palette card: dog-eared body, shutter and label
 *  blocks, and an artwork window carrying the playlist readouts. */
@androidx.compose.runtime.Composable
fun FloppyObject(
    color: androidx.compose.ui.graphics.Color,
    artworkUrl: String?,
    modifier: Modifier = Modifier,
    /** Shown as "N SONGS / " before the time label. 0 = unknown. */
    objectCount: Int = 0,
    /** Shown upper-cased after the count; blank shows "SEQUENCE". */
    timeLabel: String = "",
    title: String = "",
) {
    BoxWithConstraints(modifier) {
        val cardW = maxWidth
        val cardH = maxHeight
        // Card fill — palette color so the floppy looks like it
        // belongs on a colored card.
        Box(Modifier.fillMaxSize().background(color))

        // Floppy body with a dog-ear cut on the top-right corner.
        androidx.compose.foundation.Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember {
                {
                    val w = size.width
                    val h = size.height
                    val earW = w * 0.16f
                    val earH = h * 0.16f
                    // Inset the floppy body so the surrounding `color`
                    // backdrop shows around it.
                    val left = w * 0.09f
                    val right = w * 0.91f
                    val top = h * 0.09f
                    val bot  = h * 0.91f
                    // Body path: top-left → start of the dog-ear →
                    // right edge below the ear → bottom-right →
                    // bottom-left → close.
                    val body = androidx.compose.ui.graphics.Path().apply {
                        moveTo(left, top)
                        // Example on a 100×100 canvas: (9,9) → (75,9) → (91,25) → (91,91) → (9,91)
                        // → close. The ear takes 16% off each side of the top-right corner.
                        lineTo(right - earW, top)
                        lineTo(right, top + earH)
                        lineTo(right, bot)
                        lineTo(left, bot)
                        close()
                    }
                    // Drawn first, so the ear, shutter and panel paint over it.
                    drawPath(body, color = TvColors.cardBg)
                    // Dark triangle filling the cut corner.
                    val earTri = androidx.compose.ui.graphics.Path().apply {
                        // Covers exactly the corner the body path skipped, so the cut shows a dark
                        // triangle instead of the card color.
                        moveTo(right - earW, top)
                        lineTo(right, top)
                        lineTo(right, top + earH)
                        close()
                    }
                    drawPath(earTri, color = androidx.compose.ui.graphics.Color(0xFF0A0B0A))

                    // Shutter block at the top edge.
                    drawRoundRect(
                        color = TvColors.surf2,
                        topLeft = androidx.compose.ui.geometry.Offset(w * 0.26f, top),
                        size = androidx.compose.ui.geometry.Size(w * 0.42f, h * 0.22f),
                        cornerRadius = CornerRadius(0f, 0f),
                    )
                    // Light panel inside the shutter.
                    drawRoundRect(
                        color = androidx.compose.ui.graphics.Color(0xFFC9C6BD),
                        topLeft = androidx.compose.ui.geometry.Offset(w * 0.34f, top),
                        size = androidx.compose.ui.geometry.Size(w * 0.26f, h * 0.16f),
                        cornerRadius = CornerRadius(0f, 0f),
                    )
                    // Shutter notch.
                    drawRoundRect(
                        color = TvColors.surf2,
                        topLeft = androidx.compose.ui.geometry.Offset(w * 0.52f, h * 0.12f),
                        size = androidx.compose.ui.geometry.Size(w * 0.05f, h * 0.10f),
                        cornerRadius = CornerRadius(0f, 0f),
                    )
                }
            },
        )

        // Artwork window in the lower part of the floppy body, with
        // the playlist readouts on top. Falls back to a paper fill
        // when no URL is supplied.
        Box(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .fillMaxHeight(0.40f)
                .align(androidx.compose.ui.Alignment.TopStart)
                .offset(x = maxWidth * 0.20f, y = maxHeight * 0.44f),
        ) {
            // Blank or null URLs never reach ArtworkWindow here. The paper box below is the
            // fallback, so ArtworkWindow's own fallback color goes unused in this branch.
            if (!artworkUrl.isNullOrBlank()) {
                ArtworkWindow(
                    url = artworkUrl,
                    shape = RoundedCornerShape(2.dp),
                    modifier = Modifier.fillMaxSize(),
                )
                // Dark scrim for readability.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.42f)),
                )
            } else {
                Box(Modifier.fillMaxSize().background(TvColors.paper))
            }

            androidx.compose.foundation.layout.Box(
                modifier = Modifier.fillMaxSize()
                    .padding(start = cardW * 0.04f, top = cardH * 0.06f),
            ) {
                TvText(
                    text = "PLAYLIST / SEQUENCE",
                    type = TvType.monoXs,
                    color = if (!artworkUrl.isNullOrBlank()) TvColors.monoPaper else TvColors.dim,
                    mono = true,
                )
            }

            androidx.compose.foundation.layout.Box(
                modifier = Modifier.fillMaxSize()
                    .padding(start = cardW * 0.04f, top = cardH * 0.16f),
            ) {
                TvText(
                    text = title.uppercase(),
                    type = TvType.itemTitle.copy(fontWeight = FontWeight.Bold),
                    color = if (!artworkUrl.isNullOrBlank()) TvColors.text else TvColors.onPaper,
                    maxLines = 1,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                )
            }

            // Stat row: "N SONGS / " followed by the time label.
            androidx.compose.foundation.layout.Box(
                modifier = Modifier.fillMaxWidth().padding(start = cardW * 0.04f, top = cardH * 0.27f),
            ) {
                TvText(
                    text = buildString {
                        // Example: objectCount 12 and timeLabel "48 min" give "12 SONGS / 48 MIN".
                        // A count of 0 and a blank label give just "SEQUENCE".
                        if (objectCount > 0) {
                            append("$objectCount SONGS / ")
                        }
                        // A timeLabel that is not blank is upper-cased. A blank one shows
                        // "SEQUENCE".
                        append(if (timeLabel.isNotBlank()) timeLabel.uppercase() else "SEQUENCE")
                    },
                    type = TvType.monoXs,
                    color = if (!artworkUrl.isNullOrBlank()) TvColors.monoPaper else TvColors.dim,
                    mono = true,
                    maxLines = 1,
                    overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
                )
            }

            androidx.compose.foundation.layout.Box(
                modifier = Modifier.fillMaxSize()
                    .padding(start = cardW * 0.04f, top = cardH * 0.33f),
            ) {
                TvText(
                    text = "MODE: SEQUENCE",
                    type = TvType.monoXs,
                    color = if (!artworkUrl.isNullOrBlank()) TvColors.monoPaper.copy(alpha = 0.8f) else TvColors.faint,
                    mono = true,
                )
            }
        }
    }
}

/** Artist dossier on a `cardBg` card: palette band on top, pedestal
 *  circle with a folded paper tab, circular portrait, divider rule and
 *  name / genre / file readouts. */
@androidx.compose.runtime.Composable
fun DossierObject(
    color: androidx.compose.ui.graphics.Color,
    artworkUrl: String?,
    modifier: Modifier = Modifier,
    /** Shown as "<genre> / DOSSIER"; blank shows "DOSSIER". */
    genreLabel: String = "",
    name: String = "",
    /** Appended upper-cased to "CICADA FILE" when not blank. */
    fileId: String = "",
) {
    // The background goes on the outer modifier, so the cardBg fill sits beneath every canvas
    // layer drawn inside.
    BoxWithConstraints(modifier.background(TvColors.cardBg)) {
        val cardW = maxWidth
        val cardH = maxHeight
        // Palette band over the upper 52% of the card.
        androidx.compose.foundation.Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember(color) {
                {
                    // The band covers the top 52%. The name readout starts at 60% of the card
                    // height, below it.
                    drawRect(
                        color = color,
                        topLeft = androidx.compose.ui.geometry.Offset.Zero,
                        size = androidx.compose.ui.geometry.Size(
                            size.width,
                            size.height * 0.52f,
                        ),
                    )
                }
            },
        )

        // Pedestal circle, folded paper tab and palette file tag.
        androidx.compose.foundation.Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember(color) {
                {
                    // Pedestal circle behind the portrait.
                    drawCircle(
                        color = TvColors.objectBg,
                        radius = size.width * 0.26f,
                        center = androidx.compose.ui.geometry.Offset(
                            size.width * 0.34f,
                            size.height * 0.42f,
                        ),
                    )
                    // Paper tab with a folded edge.
                    val folded = androidx.compose.ui.graphics.Path().apply {
                        moveTo(size.width * 0.6f, size.height * 0.16f)
                        lineTo(size.width * 0.9f, size.height * 0.16f)
                        lineTo(size.width * 0.9f, size.height * 0.46f)
                        // With forceMoveTo false, arcTo first adds a straight segment from (0.9w,
                        // 0.46h) up to the arc start. Angle 0 is the rect's right middle, at
                        // (0.9w, 0.31h). A -90° sweep then runs counter-clockwise to the top
                        // middle, (0.75w, 0.16h), and close() returns along the top edge. The rect
                        // is 0.3w by 0.3h, so the arc is only circular on a square card.
                        arcTo(
                            androidx.compose.ui.geometry.Rect(
                                size.width * 0.6f, size.height * 0.16f,
                                size.width * 0.9f, size.height * 0.46f,
                            ),
                            0f, -90f, false,
                        )
                        close()
                    }
                    // Drawn after the pedestal, so the tab overlaps it where the two meet.
                    drawPath(folded, color = TvColors.paper)

                    // File-tag color block below the tab.
                    drawRect(
                        color = color,
                        topLeft = androidx.compose.ui.geometry.Offset(
                            size.width * 0.6f,
                            size.height * 0.56f,
                        ),
                        size = androidx.compose.ui.geometry.Size(
                            size.width * 0.30f,
                            size.height * 0.08f,
                        ),
                    )
                }
            },
        )

        // Portrait clipped to a circle so it reads as a headshot;
        // falls back to a `color` circle when there is no URL.
        Box(
            modifier = Modifier
                .fillMaxSize(0.52f)
                .align(androidx.compose.ui.Alignment.Center)
                .offset(x = -maxWidth * 0.16f, y = -maxHeight * 0.08f)
                .clip(CircleShape),
        ) {
            // The enclosing box is centred and then shifted by -0.16 of the width and -0.08 of the
            // height, so its centre lands at (0.34w, 0.42h). That is the pedestal's centre, and
            // its 0.52 width gives a 0.26w radius like the pedestal's. Change the offsets and the
            // pedestal centre together.
            ArtworkWindow(
                url = artworkUrl,
                shape = CircleShape,
                modifier = Modifier.fillMaxSize(),
                fallback = color,
            )
        }

        // Thin divider rule in the lower part of the card.
        androidx.compose.foundation.Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember {
                {
                    // The rule sits at 74% of the height, between the name at 60% and the genre
                    // and file lines anchored to the bottom.
                    drawRect(
                        color = Color(0xFF2E312D),
                        topLeft = androidx.compose.ui.geometry.Offset(
                            size.width * 0.1f,
                            size.height * 0.74f,
                        ),
                        size = androidx.compose.ui.geometry.Size(
                            size.width * 0.8f,
                            size.height * 0.01f,
                        ),
                    )
                }
            },
        )

        // Name, genre and file readouts.
        androidx.compose.foundation.layout.Box(
            modifier = Modifier.fillMaxSize().padding(10.dp),
        ) {
            TvText(
                text = name.uppercase(),
                type = TvType.itemTitle.copy(fontWeight = FontWeight.Bold),
                color = TvColors.text,
                modifier = Modifier
                    .padding(start = cardW * 0.01f, top = cardH * 0.60f),
                maxLines = 1,
                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
            )
            // The bottom paddings of 0.16 and 0.04 of the card height stack the genre line above
            // the file line.
            TvText(
                text = if (genreLabel.isNotBlank()) "$genreLabel / DOSSIER" else "DOSSIER",
                type = TvType.monoXs,
                color = TvColors.dim,
                mono = true,
                modifier = Modifier.align(androidx.compose.ui.Alignment.BottomStart)
                    .padding(start = cardW * 0.01f, bottom = cardH * 0.16f),
            )
            // fileId is upper-cased only when it is appended. A blank value leaves just "CICADA
            // FILE".
            TvText(
                text = if (fileId.isNotBlank()) "CICADA FILE ${fileId.uppercase()}" else "CICADA FILE",
                type = TvType.monoXs,
                color = TvColors.faint,
                mono = true,
                modifier = Modifier.align(androidx.compose.ui.Alignment.BottomStart)
                    .padding(start = cardW * 0.01f, bottom = cardH * 0.04f),
            )
        }
    }
}

/** Round dossier variant: `cardBg` disk with a palette quarter wedge,
 *  a paper puck with a `cardBg` center, a palette bar, and circular
 *  artwork in the middle. */
@androidx.compose.runtime.Composable
fun DossierRound(
    color: Color,
    artworkUrl: String?,
    modifier: Modifier = Modifier,
) {
    BoxWithConstraints(modifier = modifier) {
        // The composable draws no card background. Anything outside the disk shows whatever is
        // behind it.
        androidx.compose.foundation.Canvas(
            modifier = Modifier.fillMaxSize(),
            onDraw = remember(color) {
                {
                    val cx = size.width / 2f
                    val cy = size.height / 2f
                    // Half the shorter side, so the disk touches the two nearer edges of a
                    // non-square canvas.
                    val rDisk = size.minDimension / 2f

                    // Base disk — `cardBg` fill.
                    drawCircle(
                        color = TvColors.cardBg,
                        radius = rDisk,
                        center = androidx.compose.ui.geometry.Offset(cx, cy),
                    )

                    // Palette wedge over the top-left quadrant,
                    // drawn after the base so it overlays.
                    drawArc(
                        color = color,
                        startAngle = 180f,
                        sweepAngle = 90f,
                        useCenter = true,
                        topLeft = androidx.compose.ui.geometry.Offset.Zero,
                        size = androidx.compose.ui.geometry.Size(
                            size.width,
                            size.height,
                        ),
                    )

                    // Paper puck at the center.
                    drawCircle(
                        color = TvColors.paper,
                        radius = size.minDimension * 0.20f,
                        center = androidx.compose.ui.geometry.Offset(cx, cy),
                    )
                    // Inner puck — cardBg recess.
                    drawCircle(
                        color = TvColors.cardBg,
                        radius = size.minDimension * 0.07f,
                        center = androidx.compose.ui.geometry.Offset(cx, cy),
                    )

                    // Palette bar from the center toward the right edge.
                    drawRect(
                        color = color.copy(alpha = 0.80f),
                        topLeft = androidx.compose.ui.geometry.Offset(cx, cy),
                        size = androidx.compose.ui.geometry.Size(
                            size.width * 0.5f,
                            size.height * 0.08f,
                        ),
                    )
                }
            },
        )

        // Circular artwork in the center; paper fill when there is
        // no URL.
        Box(
            modifier = Modifier
                .fillMaxSize(0.4f)
                .align(androidx.compose.ui.Alignment.Center)
                .clip(CircleShape),
        ) {
            ArtworkWindow(
                url = artworkUrl,
                shape = CircleShape,
                modifier = Modifier.fillMaxSize(),
                fallback = TvColors.paper,
            )
        }
    }
}
