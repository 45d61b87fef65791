// RecognitionScreen, host of ComposableSingletons$RecognitionScreenKt: the file keeps another name so the compiler's own singletons class doesn't clash.
package com.obdenix.music.ui.screens.recognition

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import com.obdenix.innertube.models.WatchEndpoint
import com.obdenix.music.LocalDatabase
import com.obdenix.music.LocalPlayerConnection
import com.obdenix.music.db.entities.RecognitionHistory
import com.obdenix.music.playback.queues.YouTubeQueue
import com.obdenix.recognition.MusicRecognizer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.obdenix.music.ui.screens.recognition.`ComposableSingletons$RecognitionScreenKt` as Singletons

// the clip listened to: 3 s of 16 kHz mono
private const val SAMPLE_RATE = 16_000
/**
 * 48,000 samples, which is 96,000 bytes of 16-bit PCM; recordClip allocates exactly this many
 * shorts.
 */
private const val CLIP_SAMPLES = SAMPLE_RATE * 3

/**
 * What the screen shows. Listening is the starting state and is set again on each attempt. Found
 * carries the row saved to history. NoMatch and Failed end an attempt and offer a retry.
 */
private sealed interface RecognitionState {
    data object Listening : RecognitionState
    data class Found(val track: RecognitionHistory) : RecognitionState
    data object NoMatch : RecognitionState
    data class Failed(val message: String) : RecognitionState
}

// Listens through the microphone, names the song and keeps it in the recognition history.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RecognitionScreen(navController: NavController) {
    val context = LocalContext.current
    val database = LocalDatabase.current
    val playerConnection = LocalPlayerConnection.current
    // Starts as Listening, so the spinner is also what shows while the permission request is open.
    var state by remember { mutableStateOf<RecognitionState>(RecognitionState.Listening) }
    // each new attempt listens again
    var attempt by remember { mutableIntStateOf(0) }
    // A grant increments attempt, which restarts the effect below, and this time the permission
    // check passes. A denial ends in Failed without recording.
    val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) attempt++ else state = RecognitionState.Failed("Microphone permission denied")
    }

    // Keyed on attempt, so each increment cancels any running attempt and starts a new one from
    // the permission check.
    LaunchedEffect(attempt) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permission.launch(Manifest.permission.RECORD_AUDIO)
            // Stops here; the launcher's callback restarts the effect once the user answers.
            return@LaunchedEffect
        }
        // Set again so that a retry from Found, NoMatch or Failed shows the spinner.
        state = RecognitionState.Listening
        // Recording blocks for about three seconds, so it runs on the IO dispatcher.
        val clip = withContext(Dispatchers.IO) { recordClip() }
        // Null means the recorder couldn't be initialized. A clip that ended early is still passed
        // on, just shorter.
        if (clip == null) {
            state = RecognitionState.Failed("The microphone is unavailable")
            return@LaunchedEffect
        }
        // recognize returns a Result. A null track becomes NoMatch, a track is saved and shown as
        // Found, and a failure shows its message, or the exception's toString when the message is
        // null.
        state = MusicRecognizer.recognize(clip, SAMPLE_RATE).fold(
            onSuccess = { track ->
                track?.let {
                    val entry = RecognitionHistory(
                        trackId = it.trackId,
                        title = it.title,
                        artist = it.artist,
                        album = it.album,
                        coverArtUrl = it.coverArtUrl,
                        youtubeVideoId = it.youtubeVideoId,
                    )
                    // The insert is requested before Found is returned, so every match is saved to
                    // history, including matches found on a retry.
                    database.query { insert(entry) }
                    RecognitionState.Found(entry)
                } ?: RecognitionState.NoMatch
            },
            onFailure = { RecognitionState.Failed(it.message ?: it.toString()) },
        )
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = Singletons.`lambda$_1556280156`,
                navigationIcon = { IconButton(onClick = { navController.navigateUp() }, content = Singletons.`lambda$_932939772`) },
                actions = {
                    IconButton(onClick = { navController.navigate("recognition_history") }, content = Singletons.`lambda$_810156361`)
                },
            )
        },
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Captured in current so the is-checks smart-cast, letting current.track and
            // current.message be read.
            when (val current = state) {
                RecognitionState.Listening -> {
                    CircularProgressIndicator()
                    Text("Listening…")
                    TextButton(onClick = { navController.navigateUp() }, content = Singletons.`lambda$_484560248`)
                }
                is RecognitionState.Found -> {
                    Text(current.track.title, style = MaterialTheme.typography.headlineSmall)
                    Text(current.track.artist)
                    current.track.album?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                    // The play button appears only when the match has a YouTube video id, and it
                    // plays that single video as a queue.
                    current.track.youtubeVideoId?.let { videoId ->
                        Button(
                            onClick = { playerConnection?.playQueue(YouTubeQueue(WatchEndpoint(videoId = videoId))) },
                            content = Singletons.`lambda$1394527898`,
                        )
                    }
                    // Each retry increments attempt, which restarts the effect.
                    OutlinedButton(onClick = { attempt++ }, content = Singletons.`lambda$_209819912`)
                    TextButton(onClick = { navController.navigateUp() }, content = Singletons.`lambda$349393112`)
                }
                RecognitionState.NoMatch -> {
                    Text("No match found")
                    Button(onClick = { attempt++ }, content = Singletons.`lambda$2000135916`)
                }
                is RecognitionState.Failed -> {
                    Text(current.message)
                    Button(onClick = { attempt++ }, content = Singletons.`lambda$1405393008`)
                }
            }
        }
    }
}

// A clip from the microphone; null when it can't be opened.
@SuppressLint("MissingPermission")
private fun recordClip(): ShortArray? {
    // The smallest buffer the device accepts for this format. It is negative when the format isn't
    // supported, and maxOf then picks 10,240 bytes.
    val minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
    val record = AudioRecord(
        MediaRecorder.AudioSource.MIC,
        SAMPLE_RATE,
        AudioFormat.CHANNEL_IN_MONO,
        AudioFormat.ENCODING_PCM_16BIT,
        maxOf(minBuffer, 10_240),
    )
    // A recorder that failed to initialize is released here and reported as null, before the try
    // begins.
    if (record.state != AudioRecord.STATE_INITIALIZED) {
        record.release()
        return null
    }
    // The finally block stops and releases the recorder on every path, including an exception
    // thrown by a read.
    return try {
        record.startRecording()
        val clip = ShortArray(CLIP_SAMPLES)
        var offset = 0
        while (offset < clip.size) {
            // read may return fewer samples than asked, so the loop advances offset until the clip
            // is full; for example, reads of 20,000, 20,000 and 8,000 fill all 48,000.
            val read = record.read(clip, offset, clip.size - offset)
            // A result of zero or a negative error code ends the loop early and keeps what was
            // already read.
            if (read <= 0) break
            offset += read
        }
        // Trims the array to the samples actually read, so an error on the first read yields an
        // empty array rather than null.
        clip.copyOf(offset)
    } finally {
        record.stop()
        record.release()
    }
}
