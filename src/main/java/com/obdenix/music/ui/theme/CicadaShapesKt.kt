/*
 * Builds the Material 3 Shapes set by mapping extraSmall through extraLarge to Control,
 * SmallSurface, Card, Featured and Sheet.
 */
@file:JvmName("CicadaShapesKt")

package com.obdenix.music.ui.theme

import androidx.compose.material3.Shapes

val CicadaMaterialShapes: Shapes = Shapes(
    extraSmall = CicadaShapes.Control,
    small = CicadaShapes.SmallSurface,
    medium = CicadaShapes.Card,
    large = CicadaShapes.Featured,
    extraLarge = CicadaShapes.Sheet,
)
