/*
 * Settings screen for the island. It collects the stored settings from CicadaIslandPrefs as
 * Compose state and shows them as switches, gravity chips and two sliders. Each control saves its
 * change by passing a copy-transform to CicadaIslandPrefs.update in a coroutine, and shows the new
 * value only once the settings flow emits it. The screen also has a button that calls startIsland
 * directly and a top bar with back handlers built from the NavController.
 */
package com.obdenix.music.island

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.ui.component.IconButton
import kotlinx.coroutines.launch

private typealias Island = ComposableSingletonsCicadaIslandSettingsScreenKt

/** The island's switches, place and look, each saved as it changes, and a button that starts it now. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CicadaIslandSettingsScreen(navController: NavController) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // remember keeps the same flow across recompositions, so collectAsState does not resubscribe
    // on each recomposition. Until the first stored value arrives, the screen shows the defaults
    // from CicadaIslandSettings().
    val settings by remember { CicadaIslandPrefs.settingsFlow(context) }.collectAsState(CicadaIslandSettings())
    // Each call launches its own coroutine in the screen's scope. The UI does not change the value
    // itself; a control moves when the saved settings come back through the flow.
    fun update(transform: (CicadaIslandSettings) -> CicadaIslandSettings) {
        coroutineScope.launch { CicadaIslandPrefs.update(context, transform) }
    }

    Column(
        Modifier
            .windowInsetsPadding(LocalPlayerAwareWindowInsets.current)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 64.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Toggle("Enabled", settings.enabled) { on -> update { it.copy(enabled = on) } }
        Toggle("Show lyrics", settings.showLyrics) { on -> update { it.copy(showLyrics = on) } }
        Toggle("Border", settings.border) { on -> update { it.copy(border = on) } }
        Toggle("Show on lock screen", settings.showOnLock) { on -> update { it.copy(showOnLock = on) } }
        Toggle("Notch anchor", settings.showNotchAnchor) { on -> update { it.copy(showNotchAnchor = on) } }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // There is one chip for each IslandGravity entry, labelled with the enum's name. A
            // chip is selected only when it equals the stored gravity.
            IslandGravity.entries.forEach { gravity ->
                FilterChip(settings.gravity == gravity, onClick = { update { it.copy(gravity = gravity) } }, label = { Text(gravity.name) })
            }
        }
        Text("Corner ${settings.corner}%")
        // Slider positions are floats and the stored corner is an Int. toInt truncates, so a drag
        // to 42.7 saves 42, and the label above then reads "Corner 42%".
        Slider(settings.corner.toFloat(), onValueChange = { value -> update { it.copy(corner = value.toInt()) } }, valueRange = 0f..100f)
        Text("Opacity ${settings.opacity}%")
        // The range starts at 20, so this slider cannot set an opacity below 20%.
        Slider(settings.opacity.toFloat(), onValueChange = { value -> update { it.copy(opacity = value.toInt()) } }, valueRange = 20f..100f)
        // The button calls startIsland without checking settings.enabled, so it starts the island
        // even when the Enabled switch is off.
        Button(onClick = { startIsland(context) }, content = Island.startIslandLabel)
    }

    // A tap and a long press on the navigation icon each get their own handler, built from
    // navController.
    TopAppBar(
        title = Island.titleText,
        navigationIcon = {
            IconButton(
                onClick = CicadaIslandSettingsNavigateUp(navController),
                onLongClick = CicadaIslandSettingsBackToMain(navController),
                content = Island.backIcon,
            )
        },
    )
}

/**
 * One labelled switch. Weight 1f lets the title fill the row and pushes the switch to the end. The
 * switch shows the checked value it is given, so it flips only after the caller's state changes.
 */
@Composable
private fun Toggle(title: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(title, Modifier.weight(1f))
        Switch(checked, onCheckedChange = onChange)
    }
}
