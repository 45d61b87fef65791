/*
 * Switches between the wizard's two steps on whether the view model holds a chosen model. With no
 * model, the model list fills the screen. Once a model is chosen, its tunings appear above a Save
 * button. The button asks the view model to save, and it navigates up once the save callback runs.
 */
package com.obdenix.music.ui.screens.equalizer.wizard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.obdenix.music.LocalPlayerAwareWindowInsets

/** The EQ wizard: a device model, then its tunings; saving them goes back to where it was opened. */
@Composable
fun WizardScreen(
    navController: NavController,
    viewModel: WizardViewModel = hiltViewModel(),
) {
    val model by viewModel.selectedModel.collectAsState()
    val selectedVariantIds by viewModel.selectedVariantIds.collectAsState()

    Column(Modifier.fillMaxSize().windowInsetsPadding(LocalPlayerAwareWindowInsets.current)) {
        // A delegated property cannot be smart cast, so it is copied to a local before the null
        // check.
        val chosen = model
        if (chosen == null) {
            // A weight of 1 lets the step's list take all the space the button leaves.
            ModelSelectionStep(viewModel.models, viewModel::selectModel, Modifier.weight(1f))
        } else {
            VariantSelectionStep(chosen.variants, selectedVariantIds, viewModel::toggleVariant, Modifier.weight(1f))
            // Save is enabled only while at least one tuning is ticked.
            Button(
                onClick = { viewModel.save { navController.navigateUp() } },
                enabled = selectedVariantIds.isNotEmpty(),
                modifier = Modifier.padding(16.dp),
            ) { Text("Save") }
        }
    }
}
