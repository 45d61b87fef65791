/*
 * Stores a composable's captured graphics layer and on-screen bounds as Compose snapshot state, so
 * code reading them is invalidated when either is reassigned.
 */
package com.obdenix.music.ui.liquid

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.layer.GraphicsLayer

/**
 * Holds a captured GraphicsLayer for a single composable
 */
class Liquefiable {
    var layer: GraphicsLayer? by mutableStateOf(null)
    var boundsOnScreen by mutableStateOf(Rect.Zero)

    override fun toString(): String {
        // Reads here are not observed, so printing does not subscribe the caller to these fields.
        return Snapshot.withoutReadObservation {
            """
            Liquefiable(
              layer=$layer,
              boundsOnScreen=$boundsOnScreen,
            )
            """.trimIndent()
        }
    }
}
