/*
 * Lists the chosen model's tunings as step 2 of the EQ wizard, each with its name, description and
 * a checkbox. The ticked state comes from selectedVariantIds, and both the row click and the
 * checkbox report the variant through onVariantToggled. The ticked set itself is not changed here.
 * Rows are keyed by variant id.
 */
package com.obdenix.music.ui.screens.equalizer.wizard

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Step 2 of the wizard: the chosen model's tunings, each ticked or not. */
@Suppress("UNCHECKED_CAST")
@Composable
fun VariantSelectionStep(
    variants: List<EQProfileVariant>,
    selectedVariantIds: Set<String>,
    onVariantToggled: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyColumn(modifier = modifier) {
        // The item content is built once per list build with the current selection, and every
        // index uses it.
        val item = VariantSelectionStepItem(variants, selectedVariantIds, onVariantToggled)
        // Keys are variant ids, so ids must be unique among the variants.
        items(
            variants.size,
            // The lookup gives a non-null key for every index.
            key = VariantSelectionStepKeyLookup({ (it as EQProfileVariant).id }, variants) as (Int) -> Any,
            contentType = VariantSelectionStepContentTypeLookup(VariantSelectionStepDefaultKey, variants),
        ) { item(this, it) }
    }
}

@Composable
fun VariantItem(
    variant: EQProfileVariant,
    isSelected: Boolean,
    onToggle: () -> Unit,
) {
    // The checkbox ignores the new value it is given and calls onToggle, so a tap on the checkbox
    // and a tap on the row have the same effect.
    ListItem(
        headlineContent = { Text(variant.name) },
        supportingContent = { Text(variant.description) },
        trailingContent = { Checkbox(checked = isSelected, onCheckedChange = { onToggle() }) },
        modifier = Modifier.clickable(onClick = onToggle),
    )
}
