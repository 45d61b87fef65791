/*
 * Renders a list of menu entries as a vertical stack of cards whose corner radii depend on each
 * card's position, so the stack reads as one grouped block. Each card's look is picked from the
 * pixel-mode composition local. Pixel mode gives a plain translucent card. Otherwise the card gets
 * the liquid modifier, a thin white border and a LiquidGlassChrome layer. Inside every card a
 * private row composable lays out the entry's icon, title, description and trailing content, and
 * handles the click.
 */
package com.obdenix.music.ui.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.obdenix.music.ui.liquid.LiquidGlassChrome
import com.obdenix.music.ui.liquid.LocalLiquidState
import com.obdenix.music.ui.liquid.liquid
import com.obdenix.music.ui.theme.LocalPixelMode

@Composable
fun Material3MenuGroup(
    items: List<Material3MenuItemData>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Outer corners are 24dp and the inner corners between neighbours are 6dp. With three
        // items, the first gets 24dp top and 6dp bottom, the middle gets 6dp all round, and the
        // last gets 6dp top and 24dp bottom. A single item is checked first, so it gets 24dp on
        // every corner.
        items.forEachIndexed { index, item ->
            val shape =
                when {
                    items.size == 1 -> RoundedCornerShape(24.dp)
                    index == 0 -> RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp, bottomStart = 6.dp, bottomEnd = 6.dp)
                    index == items.size - 1 -> RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp, bottomStart = 24.dp, bottomEnd = 24.dp)
                    else -> RoundedCornerShape(6.dp)
                }
            // Both composition locals are read inside the loop, so every card in one pass sees the
            // same pixel flag and liquid state.
            val pixel = LocalPixelMode.current.value
            val liquidState = LocalLiquidState.current
            val cardModifier =
                Modifier
                    .fillMaxWidth()
                    .animateContentSize()

            Card(
                modifier =
                cardModifier.then(
                    if (pixel) {
                        // Pixel mode adds nothing beyond the shared width and size animation.
                        Modifier
                    } else {
                        Modifier
                            .liquid(liquidState) {
                                frost = 6.dp
                                tint = Color.White.copy(alpha = 0.08f)
                                refraction = 0.5f
                                curve = 0.5f
                                edge = 0.25f
                                saturation = 1f
                                dispersion = 0.02f
                                contrast = 1f
                                // The qualifier targets the receiver's property, because an
                                // unqualified shape resolves to the local val.
                                this.shape = shape
                            }.border(
                                width = 1.dp,
                                color = Color.White.copy(alpha = 0.14f),
                                shape = shape,
                            )
                    },
                ),
                shape = shape,
                colors =
                    item.cardColors ?: CardDefaults.cardColors(
                        containerColor =
                            if (pixel) {
                                // A non-null cardColors on the item replaces this default
                                // entirely. The default is translucent surfaceVariant in pixel
                                // mode and fully transparent otherwise.
                                MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.3f)
                            } else {
                                Color.Transparent
                            },
                    ),
                elevation = CardDefaults.cardElevation(
                    defaultElevation = 0.dp,
                )
            ) {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // Box draws its children in order, so the chrome layer sits beneath the row's
                    // content.
                    if (!pixel) {
                        LiquidGlassChrome(
                            shape = shape,
                            backdropAlpha = 0.6f,
                        )
                    }
                    Material3MenuItemRow(item)
                }
            }
        }
    }
}

@Composable
private fun Material3MenuItemRow(data: Material3MenuItemData) {
    // The click target is disabled when onClick is null. The padding comes after clickable, so the
    // padded area is part of the click target.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clickable(enabled = data.onClick != null) {
                    data.onClick?.invoke()
                }.padding(horizontal = 20.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon and its 16dp spacer are emitted together, so no gap is left when there is no
        // icon.
        data.icon?.let {
            it()
            Spacer(modifier = Modifier.width(16.dp))
        }
        // Weight 1f lets the text column take the leftover width, which pushes the trailing
        // content to the row's end edge.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            ProvideTextStyle(value = MaterialTheme.typography.titleMedium) {
                data.title()
            }
            // The description gets a 2dp gap and bodyMedium text in onSurfaceVariant, only when it
            // is present.
            data.description?.let {
                Spacer(modifier = Modifier.height(2.dp))
                ProvideTextStyle(
                    value =
                        MaterialTheme.typography.bodyMedium.copy(
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        ),
                ) {
                    it()
                }
            }
        }
        // The 8dp spacer before the trailing content appears only when trailing content exists.
        data.trailingContent?.let {
            Spacer(modifier = Modifier.width(8.dp))
            it()
        }
    }
}
