/*
 * Fixed dp sizes for rows, cards, artwork, player controls, navigation, sheet handle and menu,
 * with no state.
 */
package com.obdenix.music.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Cicada dimension scale.
 */
object CicadaDimensions {
    val SongRow = 48.dp
    val Queue = 48.dp
    val MiniPlayer = 44.dp
    val QuickAccess = 52.dp
    val QuickAccessHeight = 72.dp
    val AlbumCard = 160.dp
    val FeaturedCard = 220.dp
    val ArtistCircle = 96.dp
    val PlayerArtwork = 320.dp
    val PlayPause = 64.dp
    /**
     * Touch size exceeds the drawn thumb by 8dp (20 vs 12).
     */
    val ProgressThumbTouch = 20.dp
    val ProgressThumbVisual = 12.dp
    val NavHeight = 64.dp
    val SheetHandleWidth = 32.dp
    val SheetHandleHeight = 4.dp
    val MenuWidth = 220.dp
}
