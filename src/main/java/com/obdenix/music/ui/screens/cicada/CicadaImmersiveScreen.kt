/*
 * Builds the Cicada Immersive panel from three controllers that a Hilt entry point fetches from
 * the application context. Their state flows feed one LazyColumn: the master switch and intensity,
 * category chips that filter the profile rows, saved custom profiles, quick EQ and reverb rows,
 * and three effect switches. Every control writes straight back through a controller method and
 * then shows the value that flows back. The only local state is the chosen category. TunexChip,
 * CompactProfileRow and SavedProfileChip each have an overload that takes a Composer and runs the
 * composable body with it.
 */
package com.obdenix.music.ui.screens.cicada

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.obdenix.music.LocalNavController
import com.obdenix.music.audiofx.CicadaCustomProfile
import com.obdenix.music.audiofx.CicadaImmersivePreset
import com.obdenix.music.audiofx.CicadaImmersivePresets
import com.obdenix.music.audiofx.CicadaProfileCategory
import com.obdenix.music.audiofx.ReverbPreset
import com.obdenix.music.di.CicadaAudioEntryPoint
import dagger.hilt.android.EntryPointAccessors

/** Cicada Immersive: on/off and intensity, category filter, profiles, saved custom profiles, quick EQ, reverb, spatial and 7.1 surround. */
@Suppress("UNCHECKED_CAST")
@Composable
fun CicadaImmersiveScreen() {
    val context = LocalContext.current
    // The entry point lookup is keyed on the context, so it runs once per context instead of on
    // every recomposition.
    val entryPoint = remember(context) {
        EntryPointAccessors.fromApplication(context.applicationContext, CicadaAudioEntryPoint::class.java)
    }
    val controller = entryPoint.cicadaImmersiveController()
    val soundEffects = entryPoint.soundEffectsController()
    val surround = entryPoint.surroundController()
    val navController = LocalNavController.current
    val enabled by controller.enabled.collectAsState()
    val intensity by controller.intensity.collectAsState()
    // The profile id and advanced states are kept as State objects rather than unwrapped, and are
    // handed as such to the item content below.
    val profileIdState = controller.presetId.collectAsState()
    val advancedState = controller.advanced.collectAsState()
    val customProfiles by controller.customProfiles.collectAsState()
    val reverbPreset by soundEffects.reverbPreset.collectAsState()
    val reverbEnabled by soundEffects.reverbEnabled.collectAsState()
    val spatialAudio by controller.spatialAudio.collectAsState()
    val surroundEnabled by surround.enabled.collectAsState()
    // null shows every category.
    val selectedCategory = remember { mutableStateOf<CicadaProfileCategory?>(null) }
    // CUSTOM gets no chip, because saved custom profiles have their own row further down.
    val categories = CicadaProfileCategory.entries.filter { it != CicadaProfileCategory.CUSTOM }
    // A null category keeps every preset; any other category keeps only the presets in that
    // category. Picking "All" clears the filter again.
    val presets = CicadaImmersivePresets.all.filter { selectedCategory.value == null || it.category == selectedCategory.value }
    val quickEq = CicadaImmersivePresets.quickEqProfiles
    val reverbPresets = ReverbPreset.entries

    // The clip comes before the background, so the dark fill follows the 24 dp rounded corners.
    LazyColumn(
        Modifier.fillMaxSize().clip(RoundedCornerShape(24.dp)).background(Color(0xFF0B0B0E)),
        contentPadding = PaddingValues(vertical = 16.dp),
    ) {
        item {
            Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Cicada Immersive", Modifier.weight(1f), color = Color.White, style = MaterialTheme.typography.titleLarge)
                Switch(checked = enabled, onCheckedChange = controller::setEnabled)
            }
            // The Slider keeps its default range of 0 to 1, and setIntensity is called on every
            // drag step.
            Slider(
                value = intensity,
                onValueChange = controller::setIntensity,
                modifier = Modifier.padding(horizontal = 20.dp),
            )
        }
        item {
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The "All" chip is selected exactly when no category is chosen.
                item { TunexChip("All", selectedCategory.value == null, { selectedCategory.value = null }) }
                items(
                    categories.size,
                    itemContent = CicadaCategoryItem(categories, selectedCategory) as @Composable LazyItemScope.(Int) -> Unit,
                )
            }
        }
        // Profile rows are keyed by preset id, so ids must be unique among the filtered presets.
        // The item content reads the current profile id from profileIdState to find the selected
        // row.
        items(
            presets.size,
            key = CicadaPresetKey({ (it as CicadaImmersivePreset).id }, presets),
            contentType = CicadaPresetContentType(CicadaPresetNullKey, presets),
            itemContent = CicadaPresetItem(presets, controller, profileIdState) as @Composable LazyItemScope.(Int) -> Unit,
        )
        // The custom profile row appears only when at least one profile is saved.
        if (customProfiles.isNotEmpty()) {
            item {
                LazyRow(contentPadding = PaddingValues(16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Custom profiles are keyed by their own id, and their item content gets both
                    // the profile id state and the advanced state.
                    items(
                        customProfiles.size,
                        key = CicadaProfileKey({ (it as CicadaCustomProfile).id }, customProfiles),
                        contentType = CicadaProfileContentType(CicadaProfileNullKey, customProfiles),
                        itemContent = CicadaProfileItem(customProfiles, controller, profileIdState, advancedState)
                            as @Composable LazyItemScope.(Int) -> Unit,
                    )
                }
            }
        }
        item {
            Text("Quick EQ", Modifier.padding(20.dp, 12.dp), color = Color.White, fontWeight = FontWeight.SemiBold)
            // The EQ wizard chip is never drawn as selected; it only navigates to the eq_wizard
            // route.
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // The wizard saves a device model's tunings as EQ profiles.
                item { TunexChip("EQ wizard", false, { navController.navigate("eq_wizard") }) }
                // Each item builds its content with the profile id read at that moment, and a tap
                // calls selectPreset.
                items(
                    quickEq.size,
                    key = AdvancedDspQuickEqKey({ (it as CicadaImmersivePreset).id }, quickEq),
                    contentType = AdvancedDspQuickEqContentType(AdvancedDspQuickEqNoKey, quickEq),
                ) { AdvancedDspQuickEqItem(quickEq, profileIdState.value, controller::selectPreset)(this, it) }
            }
            Text("Reverb", Modifier.padding(20.dp, 12.dp), color = Color.White, fontWeight = FontWeight.SemiBold)
            LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Reverb presets are keyed by enum name, which is unique for every entry. The
                // current reverbPreset marks the selected chip.
                items(
                    reverbPresets.size,
                    key = AdvancedDspReverbKey({ (it as ReverbPreset).name }, reverbPresets),
                    contentType = AdvancedDspReverbContentType(AdvancedDspReverbNoKey, reverbPresets),
                ) { AdvancedDspReverbItem(reverbPresets, reverbPreset, soundEffects::setReverbPreset)(this, it) }
            }
            // Only on or off: each controller keeps its other stored settings.
            AdvancedDspSwitch("Reverb", reverbEnabled, soundEffects::setReverbEnabled)
            // Spatial audio belongs to the immersive controller, while 7.1 surround has its own
            // controller with a separate enabled flow.
            AdvancedDspSwitch("Spatial audio", spatialAudio, controller::setSpatialAudio)
            AdvancedDspSwitch("7.1 Surround", surroundEnabled, surround::setEnabled)
        }
    }
}

/** An effect's switch in the Advanced DSP section. */
@Composable
private fun AdvancedDspSwitch(label: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    // The label takes all the spare width, so the switch sits at the end of the row.
    Row(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), color = Color.White)
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** A pill chip; the selected one is filled. */
@Composable
fun TunexChip(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // RoundedCornerShape(50) rounds the ends fully. The clickable sits before the padding, so the
    // whole padded pill takes taps. A selected chip is white with black text, and an unselected
    // one is 8 percent white with white text.
    Text(
        label,
        modifier
            .clip(RoundedCornerShape(50))
            .background(if (selected) Color.White else Color.White.copy(alpha = 0.08f))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        color = if (selected) Color.Black else Color.White,
        style = MaterialTheme.typography.labelLarge,
    )
}

// The compiled call form of TunexChip: bit 8 of [default] leaves the modifier at its default.
@Suppress("UNCHECKED_CAST")
@JvmName("TunexChipWithComposer")
fun TunexChip(label: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int, default: Int) {
    // Some worked cases: default = 8 gives Modifier; default = 0 with a non-null modifier passes
    // that modifier; a null modifier also falls back to Modifier.
    val content: @Composable () -> Unit = {
        TunexChip(label, selected, onClick, if (default and 8 != 0 || modifier == null) Modifier else modifier)
    }
    (content as (Composer, Int) -> Unit)(composer, 1)
}

/** One profile row: name, brand and description; the selected one is outlined. */
@Composable
fun CompactProfileRow(preset: CicadaImmersivePreset, selected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The outer 4 dp padding spaces the cards apart. A selected card has a 14 percent fill and a
    // white 1 dp outline. An unselected card has a 5 percent fill and a transparent outline.
    Column(
        modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White.copy(alpha = if (selected) 0.14f else 0.05f))
            .border(1.dp, if (selected) Color.White else Color.Transparent, RoundedCornerShape(16.dp))
            .clickable(onClick = onClick)
            .padding(14.dp),
    ) {
        Text(preset.name, color = Color.White, fontWeight = FontWeight.SemiBold)
        Text(
            listOf(preset.brandName, preset.description).filter { it.isNotBlank() }.joinToString(" · "),
            color = Color.White.copy(alpha = 0.6f),
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Runs CompactProfileRow with the given composer and passes the modifier through unchanged.
 */
@Suppress("UNCHECKED_CAST")
@JvmName("CompactProfileRowWithComposer")
fun CompactProfileRow(
    preset: CicadaImmersivePreset, selected: Boolean, onClick: () -> Unit, modifier: Modifier,
    composer: Composer, changed: Int, default: Int,
) {
    val content: @Composable () -> Unit = { CompactProfileRow(preset, selected, onClick, modifier) }
    (content as (Composer, Int) -> Unit)(composer, 1)
}

/** A saved custom profile: tap applies it, the × deletes it. */
@Suppress("UNCHECKED_CAST")
fun SavedProfileChip(
    profile: CicadaCustomProfile, selected: Boolean, onApply: () -> Unit, onDelete: () -> Unit,
    composer: Composer, changed: Int,
) {
    val content: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            TunexChip(profile.name, selected, onApply)
            // The clickable comes before the padding, so the 8 dp around the × is part of its tap
            // area. The × is a target apart from the chip's apply tap.
            Text("×", Modifier.clickable(onClick = onDelete).padding(8.dp), color = Color.White)
        }
    }
    (content as (Composer, Int) -> Unit)(composer, 1)
}
