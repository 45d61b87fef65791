/*
 * Lists the device models as step 1 of the EQ wizard, one clickable row per model. Each row shows
 * the model's name with its variant names joined by " · ", so two variants read "A · B". The row
 * content is built once from the list and the callback, then invoked for each index. A tap reports
 * that model through onModelSelected.
 */
package com.obdenix.music.ui.screens.equalizer.wizard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Step 1 of the wizard: the device models, one row each. */
@Suppress("UNCHECKED_CAST")
@Composable
fun ModelSelectionStep(
    models: List<DeviceModel>,
    onModelSelected: (DeviceModel) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier) {
        // The item content is built once per list build and shared by every index.
        val item = ModelSelectionStepItem(models, onModelSelected)
        // Rows are keyed by model name, so names must be unique within the list.
        items(
            models.size,
            // The lookup gives a non-null key for every index.
            key = ModelSelectionStepKeyLookup({ (it as DeviceModel).name }, models) as (Int) -> Any,
            contentType = ModelSelectionStepContentTypeLookup(ModelSelectionStepDefaultKey, models),
        ) { item(this, it) }
    }
}

@Composable
fun ModelItem(
    model: DeviceModel,
    onClick: () -> Unit,
) {
    ListItem(
        headlineContent = { Text(model.name) },
        supportingContent = { Text(model.variants.joinToString(" · ") { it.name }) },
        modifier = Modifier.clickable(onClick = onClick),
    )
}
