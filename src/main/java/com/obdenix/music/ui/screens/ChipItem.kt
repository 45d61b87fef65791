/*
 * Draws one home-page chip from a fixed list, picked by index, as a pill-shaped surface whose tap
 * asks the view model to toggle that chip. Its colours follow a shared selected-chip state, so
 * every chip built from the same state shows the same selection.
 */
package com.obdenix.music.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obdenix.innertube.pages.HomePage
import com.obdenix.music.ui.theme.CicadaColors
import com.obdenix.music.ui.theme.CicadaShapes
import com.obdenix.music.viewmodels.HomeViewModel

internal class ChipItem(
    private val items: List<HomePage.Chip>,
    private val viewModel: HomeViewModel,
    private val selectedChip: State<HomePage.Chip?>,
) {
    @Composable
    operator fun invoke(
        listScope: LazyItemScope,
        idx: Int,
    ) {
        val item = items[idx]
        // Reading the state's value during composition makes this chip recompose whenever the
        // selection changes.
        val selected = selectedChip.value
        // Chips match by title, not identity: with no selection nothing is active, and two chips
        // sharing a title would both show as active.
        val active = selected?.title == item.title
        Surface(
            modifier = Modifier.clickable(
                onClick = remember(viewModel, item) { { viewModel.toggleChip(item) } },
            ),
            shape = CicadaShapes.Pill,
            color = if (active) CicadaColors.GlassFocused else CicadaColors.Soft,
        ) {
            Text(
                text = item.title,
                style = MaterialTheme.typography.labelMedium,
                color = if (active) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            )
        }
    }
}
