/*
 * Draws a round button that runs one action on a tap and another on a long press, around whatever
 * icon the caller passes.
 */
package com.obdenix.music.ui.component

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/** An icon button that also answers a long press (settings: tap goes up, long press goes home). */
@Composable
fun IconButton(
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The box is drawn at 40dp, but minimumInteractiveComponentSize keeps its touch target at
    // least 48dp. Clipping before combinedClickable keeps the press ripple inside the circle.
    Box(
        modifier = Modifier
            .minimumInteractiveComponentSize()
            .size(40.dp)
            .clip(CircleShape)
            .combinedClickable(role = Role.Button, onClick = onClick, onLongClick = onLongClick),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
