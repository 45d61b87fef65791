/*
 * Builds two-colour linear gradients from DockColors pairs for glass surfaces, buttons and missing
 * artwork. Each call creates a new Brush that uses the default top-left to bottom-right direction.
 */
package com.obdenix.music.ui.theme

import androidx.compose.ui.graphics.Brush

/** Gradient helpers shared by the glass surfaces. */
object DockBrushes {
    fun glassSurface(): Brush =
        Brush.linearGradient(listOf(DockColors.SurfaceTop, DockColors.SurfaceBottom))

    fun glassButton(): Brush =
        Brush.linearGradient(listOf(DockColors.ButtonTop, DockColors.ButtonBottom))

    fun artFallback(): Brush =
        Brush.linearGradient(listOf(DockColors.ArtFallbackTop, DockColors.ArtFallbackBottom))
}
