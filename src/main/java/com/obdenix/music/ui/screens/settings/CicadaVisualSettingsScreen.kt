/*
 * Lets the user pick a video with the system document picker, copies it into the app's files
 * directory and saves its absolute path in a preference, and a Remove button deletes that copy and
 * clears the preference. The screen reads two preferences and keeps a short-lived progress
 * message. It draws its content with two private helpers, a card container and an
 * icon/title/subtitle row. The copy runs on the IO dispatcher and writes a temp file that is then
 * renamed, so the stored path changes only after a copy succeeds. The visual-background preference
 * is only read here, to show a hint when it is off.
 */
package com.obdenix.music.ui.screens.settings

import android.content.Context
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.obdenix.music.R
import com.obdenix.music.ui.component.IconButton
import com.obdenix.music.ui.theme.LocalPixelMode
import com.obdenix.music.ui.theme.PixelColors
import com.obdenix.music.ui.theme.pixelArtBorder
import com.obdenix.music.ui.theme.pixelClip
import com.obdenix.music.ui.theme.pixelTextStyle
import com.obdenix.music.ui.utils.backToMain
import com.obdenix.music.constants.customVisualVideoKey
import com.obdenix.music.constants.visualBackgroundEnabledKey
import com.obdenix.music.utils.rememberPreference
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun CicadaVisualSettingsScreen(navController: NavController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val pixelMode = LocalPixelMode.current.value
    // Only the value is destructured and the setter is dropped, so this screen can read the flag
    // but never change it.
    val (visualBackgroundEnabled) = rememberPreference(visualBackgroundEnabledKey, defaultValue = true)
    // An empty string means no custom video, and each later use tests for blankness before
    // treating the value as a path.
    val (customVideoPath, setCustomVideoPath) = rememberPreference(customVisualVideoKey, defaultValue = "")
    // Non-null only while a copy is running; the text is shown under the buttons and cleared when
    // the copy coroutine ends.
    var copyState by remember { mutableStateOf<String?>(null) }

    // Keyed on the path, so the name is worked out again only when the preference changes. Because
    // copyToAppStorage always writes to one fixed file, a path set from this screen always gives
    // "custom_visual_video.mp4", not the picked file's own name.
    val customFileName = remember(customVideoPath) {
        customVideoPath.takeIf { it.isNotBlank() }?.let { File(it).name }
    }

    // OpenDocument hands back a content Uri, or null when the user cancels, and cancelling leaves
    // everything unchanged.
    val pickVideo = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument(),
    ) { uri ->
        if (uri == null) return@rememberLauncherForActivityResult
        // Set before the coroutine starts, so the message appears at once while the copy runs in
        // the background.
        copyState = "Copying video…"
        scope.launch {
            // Suspends while copyToAppStorage does its work on IO and gives null on any failure.
            val copied = copyToAppStorage(context, uri)
            // Cleared on both success and failure, so the progress text never stays on screen
            // after the copy ends.
            copyState = null
            // On failure the preference is left as it was.
            if (copied != null) setCustomVideoPath(copied.absolutePath)
        }
    }

    // The delete runs on IO without being awaited, while the preference is cleared at once on the
    // calling thread, so the UI switches to "None" before the file is gone. runCatching swallows
    // any exception from the delete, and the false that delete() returns for a missing file is
    // ignored.
    fun onClearCustom() {
        scope.launch(Dispatchers.IO) {
            customVideoPath.takeIf { it.isNotBlank() }?.let { runCatching { File(it).delete() } }
        }
        setCustomVideoPath("")
    }

    // Top-bar and hint colours come from the pixel palette when pixel mode is on, otherwise from
    // plain or translucent white.
    val titleColor = if (pixelMode) PixelColors.White else Color.White
    val hintColor = if (pixelMode) PixelColors.LightGrey else Color.White.copy(alpha = 0.6f)

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text = "Custom Visual",
                        style = if (pixelMode) pixelTextStyle(baseSize = 18, greyColor = titleColor)
                        else MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                        color = titleColor,
                    )
                },
                navigationIcon = {
                    IconButton(
                        onClick = { navController.navigateUp() },
                        onLongClick = { navController.backToMain() },
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.arrow_back),
                            contentDescription = "Back",
                            tint = titleColor,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            )
        },
        containerColor = Color.Transparent,
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            // Only informs the user; the custom-video controls below stay usable while the
            // background is off.
            if (!visualBackgroundEnabled) {
                Text(
                    text = "Visual background is off — the screen stays black.",
                    style = if (pixelMode) pixelTextStyle(baseSize = 11, bold = false, greyColor = PixelColors.DarkGrey)
                    else MaterialTheme.typography.bodySmall,
                    color = hintColor,
                    modifier = Modifier.padding(start = 4.dp, bottom = 12.dp),
                )
            }

            VisualSettingCard(isPixel = pixelMode) {
                // Example: with the path set, this reads "Active: custom_visual_video.mp4"; with
                // an empty path, customFileName is null and the fallback text is shown.
                val subtitle = customFileName?.let { "Active: $it" } ?: "None — using the built-in backgrounds"
                VisualSettingRow(
                    icon = R.drawable.slow_motion_video,
                    title = "Custom video",
                    subtitle = subtitle,
                    isPixel = pixelMode,
                )
                Spacer(modifier = Modifier.height(4.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    OutlinedButton(
                        onClick = { pickVideo.launch(arrayOf("video/*")) },
                        modifier = Modifier.weight(1f),
                    ) {
                        Text("Choose video", maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                    Spacer(modifier = Modifier.width(12.dp))
                    // Enabled only when a non-blank path is stored, because customFileName is null
                    // otherwise.
                    OutlinedButton(
                        onClick = { onClearCustom() },
                        enabled = customFileName != null,
                        modifier = Modifier.weight(1f),
                    ) {
                        Text("Remove", maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                }
                copyState?.let {
                    Text(
                        text = it,
                        style = if (pixelMode) pixelTextStyle(baseSize = 11, bold = false, greyColor = PixelColors.DarkGrey)
                        else MaterialTheme.typography.bodySmall,
                        color = hintColor,
                        modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
                    )
                }
            }

            Spacer(modifier = Modifier.height(20.dp))

            Text(
                text = "Pick any video file on your device — it plays muted, on loop, as the app's " +
                    "background. When no custom video is set, the built-in liquid-glass videos " +
                    "play instead, smoothly crossfading into each other as the song changes.",
                style = if (pixelMode) pixelTextStyle(baseSize = 11, bold = false, greyColor = PixelColors.DarkGrey)
                else MaterialTheme.typography.bodySmall,
                color = hintColor,
                modifier = Modifier.padding(horizontal = 4.dp),
            )

            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}

/** Copies the picked video into the app's files directory; null if copying fails. */
private suspend fun copyToAppStorage(context: Context, uri: Uri): File? = withContext(Dispatchers.IO) {
    // Both names are fixed, so each new pick replaces the previous copy, and the target is always
    // named .mp4 whatever the source format.
    val target = File(context.filesDir, "custom_visual_video.mp4")
    val temp = File(context.filesDir, "custom_visual_video.mp4.tmp")
    // Any exception thrown while opening, copying or renaming is caught and turned into a null
    // result by getOrNull.
    runCatching {
        // use closes the input stream even when the copy throws.
        context.contentResolver.openInputStream(uri)?.use { input ->
            temp.outputStream().use { output -> input.copyTo(output) }
            // Writing to the temp file first means the target is replaced only after a full copy.
            // check throws when renameTo returns false, and runCatching turns that into null.
            check(temp.renameTo(target))
        }
        target
    }.getOrNull()
}

/**
 * In pixel mode the card has square corners, a 2dp pixel-art border and a grey fill; otherwise it
 * has 18dp rounded corners and a faint translucent white fill.
 */
@Composable
private fun VisualSettingCard(
    isPixel: Boolean,
    content: @Composable () -> Unit,
) {
    val shape = RoundedCornerShape(if (isPixel) 0.dp else 18.dp)
    // Appended after fillMaxWidth through then, so the border and clip are drawn around the
    // full-width surface.
    val decoratedModifier = if (isPixel) {
        Modifier.pixelArtBorder(PixelColors.MediumGrey, 2.dp).pixelClip()
    } else {
        Modifier
    }
    val containerColor = if (isPixel) PixelColors.Win95Grey
    else Color.White.copy(alpha = 0.06f)

    Surface(
        modifier = Modifier.fillMaxWidth().then(decoratedModifier),
        shape = shape,
        color = containerColor,
    ) {
        // Adds 4dp above and below the stacked rows so the first and last rows don't touch the
        // card edge.
        Column(modifier = Modifier.padding(vertical = 4.dp)) {
            content()
        }
    }
}

/**
 * The row is clickable only when onClick is non-null; this screen passes none, so the custom-video
 * row is display-only.
 */
@Composable
private fun VisualSettingRow(
    icon: Int,
    title: String,
    subtitle: String,
    isPixel: Boolean,
    onClick: (() -> Unit)? = null,
) {
    val titleColor = if (isPixel) PixelColors.Black else Color.White
    val subtitleColor = if (isPixel) PixelColors.DarkGrey else Color.White.copy(alpha = 0.55f)
    val iconColor = if (isPixel) PixelColors.Black else Color.White.copy(alpha = 0.85f)
    // clickable comes before padding, so the touch and ripple area includes the 16dp and 12dp
    // insets.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = iconColor,
            modifier = Modifier.size(22.dp),
        )
        Spacer(modifier = Modifier.width(14.dp))
        // weight(1f) gives the text column whatever width is left after the 22dp icon and the 14dp
        // spacer.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                style = if (isPixel) pixelTextStyle(baseSize = 13, bold = true, greyColor = PixelColors.Black)
                else MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold),
                color = titleColor,
            )
            // A blank subtitle is left out entirely rather than drawn as an empty line, and a
            // longer one is cut off after two lines.
            if (subtitle.isNotBlank()) {
                Text(
                    text = subtitle,
                    style = if (isPixel) pixelTextStyle(baseSize = 11, bold = false, greyColor = PixelColors.DarkGrey)
                    else MaterialTheme.typography.bodySmall,
                    color = subtitleColor,
                    maxLines = 2,
                )
            }
        }
    }
}
