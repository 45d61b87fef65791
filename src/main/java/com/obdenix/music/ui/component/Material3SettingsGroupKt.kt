/*
 * Draws a settings section: an optional caption over one translucent card that stacks
 * Material3SettingsItem rows, each drawn by Material3SettingsItemRow. A row lays out an optional
 * icon, which can carry a badge, then a text column that takes the leftover width, then optional
 * trailing content. A row reacts to taps only when its item has an onClick.
 */
@file:JvmName("Material3SettingsGroupKt")

package com.obdenix.music.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaShapes
import com.obdenix.music.ui.theme.CicadaSpacing
import com.obdenix.music.ui.theme.CicadaType

/** One row of a settings group; a row without [onClick] is not clickable. */
data class Material3SettingsItem(
    val icon: Painter? = null,
    val title: @Composable () -> Unit,
    val description: (@Composable () -> Unit)? = null,
    val trailingContent: (@Composable () -> Unit)? = null,
    // an error dot on the icon: the row needs the user's attention
    val showBadge: Boolean = false,
    val onClick: (() -> Unit)? = null,
)

/** Settings rows stacked on one card, under an optional section title. */
@Composable
fun Material3SettingsGroup(
    title: String? = null,
    items: List<Material3SettingsItem>,
) {
    /**
     * The horizontal padding sits on the outer column, so the caption and the card share the same
     * side insets.
     */
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = CicadaSpacing.Lg)) {
        // With a null title the card starts at the top of the column, with no caption and no gap
        // above it.
        title?.let {
            Text(
                text = it,
                style = CicadaType.Caption,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier.padding(start = CicadaSpacing.Sm, bottom = CicadaSpacing.Sm),
            )
        }
        // The card is drawn even for an empty items list; it then has no rows and no dividers.
        Card(
            shape = CicadaShapes.Featured,
            colors = CardDefaults.cardColors(containerColor = CicadaColors.GlassRegular),
        ) {
            // Testing index > 0 puts a divider between each pair of rows and never above the first
            // row or below the last one, so three items give two dividers.
            items.forEachIndexed { index, item ->
                // Dividers start after the icon column, so they separate only the text.
                if (index > 0) HorizontalDivider(modifier = Modifier.padding(start = 56.dp), color = CicadaColors.Divider)
                // The row handles its own padding and clicks, so the card adds no spacing of its
                // own around it.
                Material3SettingsItemRow(item)
            }
        }
    }
}

/**
 * Builds one row: [icon] [title and description] [trailing], with the text column stretched
 * between the two ends.
 */
@Composable
private fun Material3SettingsItemRow(item: Material3SettingsItem) {
    // The clickable comes before the padding, so the padded area is part of the touch target; with
    // onClick null it is disabled and a tap does nothing.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = item.onClick != null) { item.onClick?.invoke() }
            .padding(horizontal = CicadaSpacing.Lg, vertical = CicadaSpacing.Md),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With no icon the spacer is also skipped, so the text starts right at the row's padding;
        // showBadge then has no effect.
        item.icon?.let { painter ->
            if (item.showBadge) {
                // Only the badged case wraps the icon in BadgedBox; both cases draw the same 24 dp
                // icon.
                BadgedBox(badge = { `ComposableSingletons$Material3SettingsGroupKt`.`lambda$159959043`(this, currentComposer, 0) }) {
                    Icon(painter = painter, contentDescription = null, modifier = Modifier.size(24.dp))
                }
            } else {
                Icon(painter = painter, contentDescription = null, modifier = Modifier.size(24.dp))
            }
            // The spacer follows the icon in both branches, so the text sits at the same distance
            // from a badged icon as from a plain one.
            Spacer(Modifier.width(CicadaSpacing.Lg))
        }
        // The text column takes the leftover width and pushes the trailing content to the end.
        Column(modifier = Modifier.weight(1f)) {
            // The title slot gets BodyMedium as its default text style, so a Text inside it with
            // no style of its own takes that style.
            ProvideTextStyle(CicadaType.BodyMedium) { item.title() }
            // The 2 dp gap and the secondary style are used only when a description exists; a row
            // without one is just the title.
            item.description?.let {
                Spacer(Modifier.height(2.dp))
                ProvideTextStyle(CicadaType.Secondary.copy(color = CicadaColors.TextSecondary)) { it() }
            }
        }
        // The spacer is added only together with trailing content, so a row without it leaves no
        // empty gap at its end.
        item.trailingContent?.let {
            Spacer(Modifier.width(CicadaSpacing.Sm))
            it()
        }
    }
}
