/*
 * Builds the scrolling settings page for the app's own features, drawn in either a pixel-art look
 * or a translucent look chosen by one isPixel flag. State comes from three places: audio
 * controllers obtained through a Hilt entry point and observed as lifecycle-aware flows, values
 * persisted with rememberPreference, and composition locals for pixel mode, dock mode and the
 * player connection. Each switch shows the observed flow or preference value rather than a local
 * copy, and calls a controller or preference setter when toggled. The private helpers at the end
 * give every section the same card, row, divider and indent layout.
 */
package com.obdenix.music.ui.screens.settings

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.core.content.ContextCompat
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.R
import com.obdenix.music.audiofx.EightDSpeed
import com.obdenix.music.audiofx.HeadphoneProfile
import com.obdenix.music.constants.assistantEnabledKey
import com.obdenix.music.constants.cicadaImmersiveMaxQualityKey
import com.obdenix.music.constants.customVisualVideoKey
import com.obdenix.music.constants.newExtendedPlayerKey
import com.obdenix.music.constants.visualBackgroundEnabledKey
import com.obdenix.music.di.CicadaAudioEntryPoint
import com.obdenix.music.ui.component.IconButton
import com.obdenix.music.ui.theme.LocalDockMode
import com.obdenix.music.ui.theme.PixelColors
import com.obdenix.music.ui.theme.LocalPixelMode
import com.obdenix.music.ui.theme.pixelArtBorder
import com.obdenix.music.ui.theme.pixelClip
import com.obdenix.music.ui.theme.pixelTextStyle
import com.obdenix.music.ui.utils.backToMain
import com.obdenix.music.utils.rememberPreference
import com.obdenix.music.voxa.VoxaController
import com.velrabex.spotifywrapper.SpotifyTrackItem
import com.velrabex.spotifywrapper.SyncedPlaylist
import dagger.hilt.android.EntryPointAccessors
import java.io.File
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Settings page for the Cicada-only features: theme, player, visual
 * background, Cicada Immersive, Liquid Glass, Dynamic Island, Voxa,
 * headphone enhancement, sound effects and Spotify.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CicadaSettingsScreen(navController: NavController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val pixelModeState = LocalPixelMode.current
    val dockMode = LocalDockMode.current
    // The page is styled from this value, while the Theme switches write through pixelModeState
    // and dockMode directly rather than through this local.
    val isPixel = pixelModeState.value

    // Keyed on context, so the entry point is looked up once per context instead of on every
    // recomposition; fromApplication takes the application context, so the accessors come from the
    // application-level component.
    val entryPoint = remember(context) {
        EntryPointAccessors.fromApplication(
            context.applicationContext,
            CicadaAudioEntryPoint::class.java,
        )
    }
    // The three controllers are fetched from the remembered entry point on each recomposition; the
    // rest of the screen only reads their flows and calls their setters.
    val immersive = entryPoint.cicadaImmersiveController()
    val effects = entryPoint.soundEffectsController()
    val headphone = entryPoint.headphoneEnhancementController()

    // These are collected without an initial value, so each must be a StateFlow whose current
    // value is shown at once; collection runs only while the lifecycle is at least STARTED and
    // pauses when the screen goes to the background.
    val immersiveOn by immersive.enabled.collectAsStateWithLifecycle()
    val eightD by effects.eightDEnabled.collectAsStateWithLifecycle()
    val eightDSpeed by effects.eightDSpeed.collectAsStateWithLifecycle()
    // Headphone Enhancement — toggle, profile and intensity.
    val headphoneEnabled by headphone.enabled.collectAsStateWithLifecycle()
    // Profile and intensity drive the subtitle, the chip selection, the tagline and the slider in
    // the Headphone Enhancement card below.
    val headphoneProfile by headphone.profile.collectAsStateWithLifecycle()
    val headphoneIntensity by headphone.intensity.collectAsStateWithLifecycle()
    // Destructured into the stored value and its setter; false is used when the key has never been
    // written.
    val (maxQuality, setMaxQuality) = rememberPreference(cicadaImmersiveMaxQualityKey, defaultValue = false)
    // Only the value is taken: the Voxa switch does not write this preference itself but goes
    // through VoxaController.setEnabled, and the subtitle and checked state follow this stored
    // value.
    val (assistantEnabled) = rememberPreference(assistantEnabledKey, defaultValue = false)
    // As in VoxaSettings: switching on asks for the microphone first; a grant enables.
    val micPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) VoxaController.setEnabled(context, true)
    }

    // Spotify library state from the player's Spotify bridge; empty lists
    // when there is no bridge.
    val playerConnection = LocalPlayerConnection.current
    // Null when there is no player connection, so every Spotify call below is a safe call that
    // does nothing in that case.
    val spotifyBridge = playerConnection?.spotifyBridge
    // Comparing with true turns a missing bridge or auth manager into false, which selects the
    // "Not connected" branch.
    val spotifyLoggedIn = spotifyBridge?.authManager?.isLoggedIn == true
    // A flowOf(emptyList()) fallback keeps the collection valid without a bridge; the counts then
    // read 0. These are plain Flows, so an initialValue is required for the first frame.
    val spotifyPlaylists by (spotifyBridge?.userPlaylists ?: flowOf(emptyList<SyncedPlaylist>()))
        .collectAsStateWithLifecycle(initialValue = emptyList())
    val spotifyLiked by (spotifyBridge?.likedTracks ?: flowOf(emptyList<SpotifyTrackItem>()))
        .collectAsStateWithLifecycle(initialValue = emptyList())

    // Text colours for the top bar and the footer.
    val ink = if (isPixel) PixelColors.White else Color.White
    // Used only for the footer text; rows use their own colours in SettingRow.
    val subInk = if (isPixel) PixelColors.LightGrey else Color.White.copy(alpha = 0.6f)

// Both the Scaffold and the TopAppBar use transparent containers, so whatever is drawn behind this
// screen shows through.
Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        "Cicada Settings",
                        color = ink,
                        style = if (isPixel) pixelTextStyle(baseSize = 18, greyColor = PixelColors.White)
                        else MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = { navController.navigateUp() },
                        onLongClick = { navController.backToMain() },
                    ) {
                        // A tap goes up one level; a long press on the same button calls
                        // backToMain instead.
                        Icon(
                            painterResource(R.drawable.arrow_back),
                            contentDescription = "Back",
                            tint = ink,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            )
        },
        containerColor = Color.Transparent,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            // Sections are separated by 20dp spacers; this smaller one only offsets the first
            // label from the top bar.
            Spacer(Modifier.height(8.dp))
            // ── Theme ───────────────────────────────────────────────
            SectionLabel("Theme", isPixel)
            SettingCard(isPixel) {
                // Turning pixel mode on forces dock mode off; turning it off leaves dock mode
                // untouched, so both may be off but the switches never leave both on.
                SettingRow(
                    icon = R.drawable.winxp_theme,
                    title = "Pixel mode (Win95)",
                    subtitle = "Retro 8-bit look with pixel monsters",
                    isPixel = isPixel,
                    trailing = {
                        Switch(
                            checked = isPixel,
                            onCheckedChange = { enabled ->
                                pixelModeState.value = enabled
                                if (enabled) dockMode.value = false
                            },
                        )
                    },
                )
                RowDivider()
                // Mirror of the pixel-mode rule: enabling the dock theme clears pixel mode, and
                // disabling it changes nothing else.
                SettingRow(
                    icon = R.drawable.dock_to_top,
                    title = "Liquid Glass theme",
                    subtitle = "Full glass overhaul — gold accents, ambient field, glass screens, dock nav",
                    isPixel = isPixel,
                    trailing = {
                        Switch(
                            checked = dockMode.value,
                            onCheckedChange = { dock ->
                                dockMode.value = dock
                                if (dock) pixelModeState.value = false
                            },
                        )
                    },
                )
            }

            Spacer(Modifier.height(20.dp))

            SectionLabel("Player", isPixel)
            // Declared inside the Column but called unconditionally, so its position in the
            // composition stays stable across recompositions.
            val (extendedPlayer, setExtendedPlayer) = rememberPreference(
                newExtendedPlayerKey, false
            )
            SettingCard(isPixel) {
                // The subtitle comes from a string resource while the player is on, and from a
                // fixed text when it is off.
                SettingRow(
                    icon = R.drawable.album,
                    title = stringResource(R.string.new_extended_player),
                    subtitle = if (extendedPlayer)
                        stringResource(R.string.new_extended_player_desc)
                    else
                        "Classic player — controls below the lyrics area",
                    isPixel = isPixel,
                    trailing = {
                        Switch(
                            checked = extendedPlayer,
                            onCheckedChange = setExtendedPlayer,
                        )
                    },
                )
            }

            Spacer(Modifier.height(20.dp))
            SectionLabel("Visual Background", isPixel)
            // Defaults to true, so the background is on until the user turns it off.
            val (visualBg, setVisualBg) = rememberPreference(
                visualBackgroundEnabledKey, true
            )
            // An empty string is the default, meaning no custom video has been picked.
            val (visualVideo) = rememberPreference(
                customVisualVideoKey,
                "",
            )
            // Recomputed only when the stored path changes; a blank path gives null, otherwise
            // only the file name is kept, e.g. "/storage/videos/waves.mp4" gives "waves.mp4".
            val visualVideoName = remember(visualVideo) {
                visualVideo.takeIf { it.isNotBlank() }?.let { File(it).name }
            }
            SettingCard(isPixel) {
                SettingRow(
                    icon = R.drawable.slow_motion_video,
                    title = "Visual background",
                    subtitle = if (visualBg) "Animated video behind the app — muted, synced to music" else "Off — the screen goes black",
                    isPixel = isPixel,
                    trailing = {
                        Switch(
                            checked = visualBg,
                            onCheckedChange = setVisualBg,
                        )
                    },
                )
                // The custom-visual row is shown only while the background is on; hiding it here
                // does not clear the stored video path.
                if (visualBg) {
                    RowDivider()
                    SettingRow(
                        icon = R.drawable.insert_photo,
                        title = "Custom visual",
                        subtitle = (visualVideoName?.let { "Using your video: $it" }
                            ?: "Use any video as the background — liquid videos change per song"),
                        isPixel = isPixel,
                        trailing = { Chevron(isPixel) },
                        onClick = { navController.navigate("cicada_visual") },
                    )
                }
            }

            // ── Cicada Immersive ────────────────────────────────────
            Spacer(Modifier.height(20.dp))
            SectionLabel("Cicada Immersive", isPixel)
            SettingCard(isPixel) {
                // The checked state follows the controller's enabled flow, so the switch moves
                // only once setEnabled is reflected in that flow. iconSize 40dp pushes this row's
                // text to 70dp from the card edge instead of the usual 52dp.
                SettingRow(
                    icon = R.drawable.ic_immersive_mark,
                    title = "Cicada Immersive",
                    subtitle = if (immersiveOn) "Adaptive polish engine active — richer, fuller, clearer"
                    else "Premium sound — adaptive bass, clarity, harmonics",
                    isPixel = isPixel,
                    trailing = {
                        Switch(
                            checked = immersiveOn,
                            onCheckedChange = { immersive.setEnabled(it) },
                        )
                    },
                    iconSize = 40.dp,
                )
                RowDivider()
                // The preference is stored first and cicadaMaxQualityUpdate is then launched on
                // the composition's coroutine scope, which is cancelled if this screen leaves the
                // composition before the call finishes.
                SettingRow(
                    icon = R.drawable.equalizer,
                    title = "Maximum quality",
                    subtitle = "FLAC / Opus lossless where available",
                    isPixel = isPixel,
                    trailing = {
                        Switch(
                            checked = maxQuality,
                            onCheckedChange = { enabled ->
                                setMaxQuality(enabled)
                                scope.launch { com.obdenix.music.cicada.cicadaMaxQualityUpdate(context, enabled) }
                            },
                        )
                    },
                )
                RowDivider()
                // The navigate targets here and below are route strings; each must match a
                // destination registered in the NavController's graph.
                SettingRow(
                    icon = R.drawable.ic_immersive_mark,
                    title = "Cicada Immersive Studio",
                    subtitle = "TuneX profiles & Quick EQ · Advanced DSP · Virtualizer",
                    isPixel = isPixel,
                    trailing = { Chevron(isPixel) },
                    onClick = { navController.navigate("cicada_immersive") },
                    iconSize = 40.dp,
                )
            }

            Spacer(Modifier.height(20.dp))
            SectionLabel("Liquid Glass", isPixel)
            SettingCard(isPixel) {
                SettingRow(
                    icon = R.drawable.tune,
                    title = "Liquid Glass",
                    subtitle = "Distortion · frost · vibrancy · surface tint",
                    isPixel = isPixel,
                    trailing = { Chevron(isPixel) },
                    onClick = { navController.navigate("cicada_glass") },
                )
            }

            Spacer(Modifier.height(20.dp))
            SectionLabel("Cicada Dynamic Island", isPixel)
            SettingCard(isPixel) {
                SettingRow(
                    icon = R.drawable.ic_dynamic_island,
                    title = "Dynamic Island",
                    subtitle = "Liquid-glass media island · position, size & glass",
                    isPixel = isPixel,
                    trailing = { Chevron(isPixel) },
                    onClick = { navController.navigate("cicada_island") },
                )
            }

            Spacer(Modifier.height(20.dp))
            SectionLabel("Voxa", isPixel)
            SettingCard(isPixel) {
                // Switching on without the RECORD_AUDIO permission only starts the permission
                // request, and the assistant is enabled later by the launcher callback if the user
                // grants it; with the permission already held it is enabled at once. Switching off
                // always disables, whatever the permission state.
                SettingRow(
                    icon = R.drawable.mic,
                    title = "Voxa Assistant",
                    subtitle = if (assistantEnabled)
                        "Hands-free — say “Hey Voxa, play …” or tap the voxa button"
                    else
                        "Hands-free voice control — “Hey Voxa, play …”",
                    isPixel = isPixel,
                    trailing = {
                        Switch(
                            checked = assistantEnabled,
                            onCheckedChange = {
                                if (it && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) !=
                                    PackageManager.PERMISSION_GRANTED
                                ) micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                                else VoxaController.setEnabled(context, it)
                            },
                        )
                    },
                )
            }

            // ── Headphone Enhancement ───────────────────────────────
            Spacer(Modifier.height(20.dp))
            SectionLabel("Headphone Enhancement", isPixel)
            SettingCard(isPixel) {
                // While enabled, the subtitle names the selected profile through its label.
                SettingRow(
                    icon = R.drawable.headphone_boost,
                    title = "Headphone Enhancement",
                    subtitle = if (headphoneEnabled)
                        "${headphoneProfile.label} profile — premium tuning for budget buds"
                    else
                        "Correction EQ + sub-bass regen + crossfeed — makes cheap earphones sound premium",
                    isPixel = isPixel,
                    trailing = {
                        Switch(
                            checked = headphoneEnabled,
                            onCheckedChange = { headphone.setEnabled(it) },
                        )
                    },
                )
                // Profile chips, tagline and intensity slider exist only while the enhancement is
                // on, so the card collapses to one row when it is off.
                if (headphoneEnabled) {
                    ChipSelector(
                        options = HeadphoneProfile.entries,
                        selected = headphoneProfile,
                        label = { it.label },
                        onSelect = { headphone.setProfile(it) },
                        isPixel = isPixel,
                    )
                    // The STUDIO profile shows no tagline; every other profile shows its tagline
                    // under the chips with the same 52dp indent.
                    if (headphoneProfile != HeadphoneProfile.STUDIO) {
                        Text(
                            text = headphoneProfile.tagline,
                            modifier = Modifier.padding(start = 52.dp, end = 16.dp, bottom = 4.dp),
                            color = if (isPixel) PixelColors.DarkGrey else Color.White.copy(alpha = 0.55f),
                            style = if (isPixel) pixelTextStyle(baseSize = 10, bold = false, greyColor = PixelColors.DarkGrey)
                                   else MaterialTheme.typography.bodySmall,
                        )
                    }
                    // The label shows intensity as a whole percent with toInt truncation, e.g.
                    // 0.735 gives "73%". Every drag step calls setIntensity with the new value.
                    SpatialSlider(
                        label = "Enhancement  ${(headphoneIntensity * 100).toInt()}%",
                        value = headphoneIntensity,
                        onValueChange = { headphone.setIntensity(it) },
                        isPixel = isPixel,
                    )
                }
            }

            // ── Sound effects ───────────────────────────────────────
            Spacer(Modifier.height(20.dp))
            SectionLabel("Sound Effects", isPixel)
            SettingCard(isPixel) {
                // The subtitle changes with the eightDEnabled flow, not with a local flag.
                SettingRow(
                    icon = R.drawable.eight_d,
                    title = "8D Audio",
                    subtitle = if (eightD) "Sound orbiting left ↔ right with built-in reverb"
                    else "Rotating spatial effect — brings its own reverb",
                    isPixel = isPixel,
                    trailing = {
                        Switch(
                            checked = eightD,
                            onCheckedChange = { effects.setEightDEnabled(it) },
                        )
                    },
                )
                // Speed chips appear only while 8D is on; otherwise a divider is drawn in their
                // place at the bottom of the card.
                if (eightD) {
                    ChipSelector(
                        options = EightDSpeed.entries,
                        selected = eightDSpeed,
                        label = { it.label },
                        onSelect = { effects.setEightDSpeed(it) },
                        isPixel = isPixel,
                    )
                } else {
                    RowDivider()
                }
            }

            // ── Spotify ─────────────────────────────────────────────
            Spacer(Modifier.height(20.dp))
            Spacer(Modifier.height(20.dp))
            SectionLabel("Spotify", isPixel)
            SettingCard(isPixel) {
                // The whole card switches between the connected and not-connected layouts on this
                // one flag.
                if (spotifyLoggedIn) {
                    // The counts are the sizes of the collected playlist and liked-track lists,
                    // both 0 until the flows emit or when there is no bridge.
                    SettingRow(
                        icon = R.drawable.spotify,
                        title = "Spotify connected",
                        subtitle = "${spotifyPlaylists.size} playlists · ${spotifyLiked.size} liked songs",
                        isPixel = isPixel,
                    )
                    RowDivider()
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // Both buttons take weight 1f, so they split the row width equally, less
                        // the 12dp spacer between them.
                        OutlinedButton(
                            onClick = { spotifyBridge?.syncLibrary() },
                            modifier = Modifier.weight(1f),
                        ) { Text("Sync library") }
                        Spacer(Modifier.width(12.dp))
                        Button(
                            onClick = { spotifyBridge?.logout() },
                            modifier = Modifier.weight(1f),
                        ) { Text("Log out") }
                    }
                } else {
                    // This branch is also shown when there is no bridge at all; the login button
                    // then does nothing because of the safe call.
                    SettingRow(
                        icon = R.drawable.spotify,
                        title = "Not connected",
                        subtitle = "Log in to sync your Spotify library & home feed",
                        isPixel = isPixel,
                    )
                    RowDivider()
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        Button(
                            onClick = { spotifyBridge?.login() },
                            modifier = Modifier.fillMaxWidth(),
                        ) { Text("Log in to Spotify") }
                    }
                }
            }

            Spacer(Modifier.height(28.dp))
            // Centres the footer text across the full width at the bottom of the scroll content.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "Cicada-Made by Example Dev 💀",
                    color = subInk,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(Modifier.height(24.dp))
        }
    }
}

// ── Reusable building blocks ────────────────────────────────────────

@Composable
private fun SectionLabel(title: String, isPixel: Boolean) {
    // The 4dp start padding lines the label up slightly inside the card edge below it.
    Text(
        text = title,
        modifier = Modifier.padding(start = 4.dp, bottom = 8.dp),
        color = if (isPixel) PixelColors.LightGrey else Color.White.copy(alpha = 0.85f),
        style = if (isPixel) pixelTextStyle(baseSize = 15, greyColor = PixelColors.LightGrey)
        else MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
    )
}

/**
 * Settings card — a pixel-art bordered box in pixel mode, a translucent
 * rounded surface otherwise.
 */
@Composable
private fun SettingCard(isPixel: Boolean, content: @Composable () -> Unit) {
    // Pixel mode uses square corners; otherwise the card is rounded at 18dp.
    val shape = RoundedCornerShape(if (isPixel) 0.dp else 18.dp)
    val borderModifier = if (isPixel) {
        // The pixel border and clip are added only in pixel mode; then() appends them after
        // fillMaxWidth, and the plain Modifier adds nothing in the other look.
        Modifier.pixelArtBorder(PixelColors.MediumGrey, 2.dp).pixelClip()
    } else Modifier
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .then(borderModifier),
        shape = shape,
        color = if (isPixel) PixelColors.Win95Grey else Color.White.copy(alpha = 0.06f),
    ) {
        // Content is stacked in a Column with 4dp vertical padding, so rows, dividers, chips and
        // sliders appear in the order the caller emits them.
        Column(modifier = Modifier.padding(vertical = 4.dp)) { content() }
    }
}

/**
 * One row: icon · title/subtitle · optional trailing control. Pass
 * [onClick] to make the row tappable (e.g. opens a sub-screen).
 */
@Composable
private fun SettingRow(
    icon: Int,
    title: String,
    subtitle: String,
    isPixel: Boolean,
    trailing: (@Composable () -> Unit)? = null,
    onClick: (() -> Unit)? = null,
    iconSize: Dp = 22.dp,
) {
    // Title and subtitle colours differ per look: black and dark grey on the grey pixel card,
    // white and 55% white on the translucent card.
    val ink = if (isPixel) PixelColors.Black else Color.White
    val subInk = if (isPixel) PixelColors.DarkGrey else Color.White.copy(alpha = 0.55f)
    // clickable comes before padding, so the padded area is part of the touch target; with onClick
    // null the click is disabled and the row does not react to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon has no content description; the title text next to it carries the meaning.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = if (isPixel) PixelColors.Black else Color.White.copy(alpha = 0.85f),
            modifier = Modifier.size(iconSize),
        )
        Spacer(Modifier.width(14.dp))
        // Weight 1f gives the text column all remaining width, which keeps the trailing control
        // pushed to the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = ink,
                style = if (isPixel) pixelTextStyle(baseSize = 13, bold = true, greyColor = PixelColors.Black)
                else MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
            )
            // A blank subtitle is skipped entirely, so the row shows only the title; non-blank
            // subtitles are cut to two lines.
            if (subtitle.isNotBlank()) {
                Text(
                    text = subtitle,
                    color = subInk,
                    maxLines = 2,
                    style = if (isPixel) pixelTextStyle(baseSize = 11, bold = false, greyColor = PixelColors.DarkGrey)
                    else MaterialTheme.typography.bodySmall,
                )
            }
        }
        // The 10dp gap is added only when there is a trailing control, so rows without one have no
        // trailing space.
        if (trailing != null) {
            Spacer(Modifier.width(10.dp))
            trailing()
        }
    }
}

@Composable
private fun RowDivider() {
    // The 52dp start inset is 16dp row padding plus the default 22dp icon plus the 14dp spacer, so
    // the line starts under the text of standard rows. It is 1dp high at 8% white in both looks.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 52.dp, end = 16.dp)
            .height(1.dp)
            .background(Color.White.copy(alpha = 0.08f)),
    )
}

@Composable
private fun Chevron(isPixel: Boolean) {
    // Purely decorative with no content description; the tap is handled by the row's onClick, not
    // by this icon.
    Icon(
        painter = painterResource(R.drawable.navigate_next),
        contentDescription = null,
        tint = if (isPixel) PixelColors.Black else Color.White.copy(alpha = 0.5f),
        modifier = Modifier.size(20.dp),
    )
}

/**
 * Small horizontal chip group for picking one of the listed enum
 * values. Used for the 8D speed and headphone profile selectors.
 */
@Composable
private fun <T> ChipSelector(
    options: List<T>,
    selected: T,
    label: (T) -> String,
    onSelect: (T) -> Unit,
    isPixel: Boolean,
) {
    // FlowRow wraps chips onto further lines when they do not fit, and the 52dp start padding
    // aligns them with row text as RowDivider does.
    FlowRow(
        modifier = Modifier
            .padding(start = 52.dp, top = 2.dp, end = 16.dp, bottom = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Selection is by equality, so exactly one chip is highlighted when selected is among the
        // options and none otherwise; tapping any chip, including the selected one, calls
        // onSelect.
        options.forEach { option ->
            val isSelected = option == selected
            // In pixel mode the label is forced to black; otherwise Color.Unspecified lets the
            // chip use its own default text colour.
            FilterChip(
                selected = isSelected,
                onClick = { onSelect(option) },
                label = {
                    Text(
                        label(option),
                        color = if (isPixel) PixelColors.Black else Color.Unspecified,
                    )
                },
            )
        }
    }
}

/**
 * Labelled slider over the 0..1 range.
 */
@Composable
private fun SpatialSlider(
    label: String,
    value: Float,
    onValueChange: (Float) -> Unit,
    isPixel: Boolean,
) {
    // The thumb uses the full ink colour, and the active and inactive tracks use the same colour
    // at 60% and 15% alpha.
    val ink = if (isPixel) PixelColors.Black else Color.White
    val subInk = if (isPixel) PixelColors.DarkGrey else Color.White.copy(alpha = 0.55f)
    // The same 52dp start inset as chips and dividers keeps the label and slider under the row
    // text.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 52.dp, end = 16.dp, top = 0.dp, bottom = 0.dp),
    ) {
        Text(
            text = label,
            color = subInk,
            style = if (isPixel) pixelTextStyle(baseSize = 11, bold = false, greyColor = PixelColors.DarkGrey)
            else MaterialTheme.typography.labelMedium,
        )
        // valueRange fixes the slider to 0f..1f, and every change is passed straight to
        // onValueChange without rounding or steps.
        Slider(
            value = value,
            onValueChange = onValueChange,
            valueRange = 0f..1f,
            modifier = Modifier.padding(vertical = 0.dp),
            colors = SliderDefaults.colors(
                thumbColor = ink,
                activeTrackColor = ink.copy(alpha = 0.6f),
                inactiveTrackColor = ink.copy(alpha = 0.15f),
            ),
        )
    }
}
