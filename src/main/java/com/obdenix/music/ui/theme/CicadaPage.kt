package com.obdenix.music.ui.theme

import androidx.compose.ui.unit.dp

/**
 * Page inset tokens.
 *
 *   Edge       — default horizontal screen padding for primary content.
 *   Secondary  — wider inset for secondary content.
 */
object CicadaPage {
    /**
     * Matches what pageEdgeFor returns for widths from 361 to 599 dp.
     */
    val Edge = 20.dp
    val Secondary = 32.dp
}
