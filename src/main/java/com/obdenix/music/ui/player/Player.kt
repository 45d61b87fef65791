package com.obdenix.music.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import com.obdenix.music.LocalListenTogetherManager
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.constants.sleepTimerDefaultKey
import com.obdenix.music.ui.component.BottomSheetState
import com.obdenix.music.ui.component.LocalMenuState
import com.obdenix.music.ui.menu.PlayerMenu
import com.obdenix.music.ui.theme.LocalPixelMode
import com.obdenix.music.utils.rememberPreference
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/** The full player of the bottom sheet: the glass player, or the Paint one in pixel mode; with the queue and the sleep timer. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BottomSheetPlayer(
    state: BottomSheetState,
    modifier: Modifier = Modifier,
) {
    val playerConnection = LocalPlayerConnection.current ?: return
    val listenTogether = LocalListenTogetherManager.current
    val menuState = LocalMenuState.current
    val mediaMetadata by playerConnection.mediaMetadata.collectAsStateWithLifecycle()
    val playbackState by playerConnection.playbackState.collectAsStateWithLifecycle()
    val isPlaying by playerConnection.isPlaying.collectAsStateWithLifecycle()
    val canSkipPrevious by playerConnection.canSkipPrevious.collectAsStateWithLifecycle()
    val canSkipNext by playerConnection.canSkipNext.collectAsStateWithLifecycle()

    val positionState = remember { mutableLongStateOf(playerConnection.player.currentPosition) }
    val durationState = remember { mutableLongStateOf(playerConnection.player.duration) }
    var sliderPosition by remember { mutableStateOf<Long?>(null) }
    var showInlineLyrics by remember { mutableStateOf(false) }
    var showQueue by remember { mutableStateOf(false) }
    var showSleepTimerDialog by remember { mutableStateOf(false) }
    var playbackError by remember { mutableStateOf<PlaybackException?>(null) }

    // Position ticks while the sheet is shown.
    LaunchedEffect(playbackState, isPlaying) {
        while (true) {
            positionState.longValue = playerConnection.player.currentPosition
            durationState.longValue = playerConnection.player.duration.takeIf { it != C.TIME_UNSET } ?: 0L
            playbackError = playerConnection.player.playerError
            delay(100)
        }
    }

    Box(modifier.fillMaxSize()) {
        if (LocalPixelMode.current.value) {
            Column(Modifier.fillMaxSize()) {
                Box(Modifier.weight(1f)) {
                    PixelExpandedPlayer(mediaMetadata, positionState, durationState, onSeek = { playerConnection.player.seekTo(it) })
                }
                Row(Modifier.fillMaxWidth().padding(8.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
                    IconButton(onClick = { showSleepTimerDialog = true }, content = ComposableSingletonsPlayer.lambda918334810)
                    IconButton(onClick = { showQueue = true }, content = ComposableSingletonsPlayer.lambda1830985838)
                    IconButton(
                        onClick = {
                            menuState.show {
                                PlayerMenu(mediaMetadata, state, true, {}, menuState::dismiss)
                            }
                        },
                        content = ComposableSingletonsPlayer.lambda614758075,
                    )
                }
            }
        } else {
            NewExtendedPlayer(
                state = state,
                mediaMetadata = mediaMetadata,
                positionState = positionState,
                durationState = durationState,
                sliderPosition = sliderPosition,
                onSliderChange = { sliderPosition = it },
                onSliderFinished = {
                    sliderPosition?.let {
                        playerConnection.player.seekTo(it)
                        positionState.longValue = it
                    }
                    sliderPosition = null
                },
                playbackState = playbackState,
                effectiveIsPlaying = isPlaying,
                isCasting = false,
                castHandler = null,
                isListenTogetherGuest = listenTogether?.let { it.isInRoom && !it.isHost } == true,
                canSkipPrevious = canSkipPrevious,
                canSkipNext = canSkipNext,
                isMuted = playerConnection.player.volume == 0f,
                showInlineLyrics = showInlineLyrics,
                onToggleLyrics = { showInlineLyrics = !showInlineLyrics },
                onCollapse = state::collapse,
                onOpenQueue = { showQueue = true },
            )
            IconButton(
                onClick = { showSleepTimerDialog = true },
                modifier = Modifier.align(Alignment.BottomEnd).padding(12.dp),
                content = ComposableSingletonsPlayer.lambda918334810,
            )
        }
        playbackError?.let { error ->
            PlaybackError(error, retry = { playerConnection.player.prepare(); playerConnection.player.play() }, Modifier.align(Alignment.Center))
        }
        if (showQueue) {
            Queue(onDismiss = { showQueue = false })
        }
    }

    if (showSleepTimerDialog) {
        val sleepTimerValue = remember { mutableFloatStateOf(30f) }
        SleepTimerDefault(sleepTimerValue)
        PlayerSleepTimerDialog(sleepTimerValue, onDismiss = { showSleepTimerDialog = false })
    }
}

/** Seeds the dialog's slider with the stored default minutes. */
@Composable
internal fun SleepTimerDefault(sleepTimerValue: MutableFloatState) {
    val default by rememberPreference(sleepTimerDefaultKey, 30f)
    LaunchedEffect(default) { sleepTimerValue.floatValue = default }
}

@Composable
private fun PlayerSleepTimerDialog(sleepTimerValue: MutableFloatState, onDismiss: () -> Unit) {
    val playerConnection = LocalPlayerConnection.current ?: return
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    AlertDialog(
        properties = androidx.compose.ui.window.DialogProperties(usePlatformDefaultWidth = true),
        onDismissRequest = onDismiss,
        icon = ComposableSingletonsPlayer.lambda918334810,
        title = ComposableSingletonsPlayer.lambda1203470713,
        confirmButton = {
            TextButton(
                onClick = {
                    onDismiss()
                    playerConnection.service.sleepTimer.start(sleepTimerValue.floatValue.roundToInt())
                },
                content = ComposableSingletonsPlayer.lambda967601888,
            )
        },
        dismissButton = { TextButton(onClick = onDismiss, content = ComposableSingletonsPlayer.lambda397330082) },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text("${sleepTimerValue.floatValue.roundToInt()} min")
                Slider(
                    value = sleepTimerValue.floatValue,
                    onValueChange = { sleepTimerValue.floatValue = it },
                    valueRange = 5f..120f,
                    steps = (120 - 5) / 5 - 1,
                )
                TextButton(
                    onClick = { scope.launch { saveSleepTimerToDataStore(context, sleepTimerValue) } },
                    content = { ComposableSingletonsPlayer.lambda1306323357() },
                )
                OutlinedButton(
                    onClick = {
                        onDismiss()
                        playerConnection.service.sleepTimer.start(-1)
                    },
                    content = { ComposableSingletonsPlayer.lambda43184963() },
                )
            }
        },
    )
}
