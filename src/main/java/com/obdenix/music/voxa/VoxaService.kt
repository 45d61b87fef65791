/*
 * Runs an always-on voice assistant loop as a microphone foreground service. One coroutine opens a
 * 16 kHz mono record and feeds 1280-sample frames to a wake engine. On a wake score, or on a
 * manual request, it releases the mic, captures speech through a transcriber, parses the text into
 * a command and posts that command to a bound MusicService on the main thread. Start intents
 * choose between the normal loop, a one-shot manual session, pause and disable. Call detection,
 * either by mode listener or by polling, stops the loop and runs a heartbeat job until the call
 * ends. The shared flags userPaused, callActive and manualListenRequested are re-read by the loop
 * conditions on each iteration, and status changes are reported through VoxaController.
 */
package com.obdenix.music.voxa

import android.Manifest
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat

import com.obdenix.innertube.YouTube
import com.obdenix.innertube.models.SongItem
import com.obdenix.music.MainActivity
import com.obdenix.music.R
import com.obdenix.music.extensions.toMediaItem
import com.obdenix.music.playback.MusicService
import com.obdenix.music.playback.queues.ListQueue

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import timber.log.Timber

/**
 * Voxa foreground service.
 *
 * Runs as a microphone-type foreground service and owns one
 * [android.media.AudioRecord] at 16 kHz mono. The record is acquired after
 * foreground promotion, held only while actively listening, and released
 * during call pause. Call-state awareness uses Android 12's
 * AudioManager.OnModeChangedListener; older versions poll the audio mode.
 */
class VoxaService : Service() {

    /**
     * SupervisorJob keeps a failure in one launched coroutine (listen loop, call heartbeat, manual
     * session) from cancelling the others. Dispatchers.Default keeps mic reads and capture off the
     * main thread, so every UI or player call is posted through mainHandler.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Toasts and player calls must run on the main looper, so they are posted here from the
     * background coroutines.
     */
    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
    /**
     * Holds the single coroutine that owns the mic. startListening refuses to launch a second loop
     * while this is active, and stopListening cancels it.
     */
    private var listenJob: Job? = null
    /**
     * Assigned only after a record has actually entered RECORDSTATE_RECORDING, so stopListening
     * and the crash path can release it from outside the cycle that opened it.
     */
    private var audioRecord: AudioRecord? = null
    /**
     * Written by the connection callback on the main thread and read by execute on a background
     * coroutine, hence volatile.
     */
    @Volatile private var musicService: MusicService? = null
    private var serviceBound = false
    /**
     * Set only by ACTION_PAUSE and cleared by a start or manual listen. While true, startListening
     * does nothing, running loops exit, and the end of a call does not restart listening.
     */
    private var userPaused = false
    /**
     * Guards startAsForeground against promoting twice, and keeps updateNotification from posting
     * before the service is in the foreground.
     */
    private var foregroundActive = false

    private var audioManager: AudioManager? = null
    private var audioModeListener: AudioManager.OnModeChangedListener? = null
    /**
     * Written from the mode callback on the main executor or from polls on background coroutines,
     * and read by every loop condition.
     */
    @Volatile private var callActive = false
    private var callPauseHeartbeatJob: Job? = null

    /**
     * Built lazily by ensureWakeEngine, kept across listen cycles and pauses, and closed only in
     * onDestroy.
     */
    private var wakeEngine: VoxaWakeEngine? = null
    /**
     * Holds the in-flight recognizer so that onDestroy can destroy it in the middle of a capture.
     */
    private var transcriber: VoxaTranscriber? = null

    /**
     * Only a MusicService.MusicBinder is accepted. Any other binder leaves musicService null, so
     * execute drops commands.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            if (binder is MusicService.MusicBinder) {
                musicService = binder.service
                Timber.tag(TAG).d("Bound to MusicService")
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // With the reference cleared, execute drops commands until onServiceConnected delivers
            // a binder again. serviceBound is left unchanged.
            musicService = null
        }
    }

    /**
     * The service is start-only; returning null means nothing can bind to it.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, so serviceAlive reads true from the moment the service is
        // created until onDestroy clears it.
        serviceAlive = true
        heartbeat()
        // The channel must exist before any startForeground call in onStartCommand posts on it.
        createNotificationChannel()
        // If the cast yields null, every mode read falls back to MODE_NORMAL, so no call is ever
        // detected.
        audioManager = getSystemService(AUDIO_SERVICE) as? AudioManager
        // The listener is registered before the first start command, so a call that begins between
        // creation and the first start command is still seen.
        registerAudioModeListener()
        // Detect a call already underway at start (nothing fires retroactively).
        if (isCallMode(audioManager?.mode ?: AudioManager.MODE_NORMAL)) {
            callActive = true
            startCallPauseHeartbeat()
            Timber.tag(TAG).i("Started during an active call — mic held back")
        }
        Timber.tag(TAG).i("Service started")
    }

    /**
     * Every start first refreshes the heartbeat. The manual, pause and disable actions return
     * early. ACTION_START, or an intent with no action, falls through to promotion, binding and
     * either starting the loop or holding the mic back during a call.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_NOT_STICKY: the system does not recreate the service after the
        // process dies.
        heartbeat()
        when (intent?.action) {
            ACTION_MANUAL_LISTEN -> {
                // Manual command session: the user explicitly activated Voxa,
                // so the chime plays right away.
                if (callActive) {
                    Timber.tag(TAG).w("Manual listen refused — call in progress")
                    VoxaController.onPausedDuringCall()
                    return START_NOT_STICKY
                }
                Timber.tag(TAG).i("Manual command session requested")
                // A manual request overrides an earlier pause, like a normal start does.
                userPaused = false
                VoxaChime.play(this)
                startAsForeground()
                ensureMusicServiceBound()
                updateNotification(true)
                // If the loop is already running, it only needs the flag. The wake loop checks the
                // flag each iteration, and the next cycle reads it at acquisition, so the capture
                // happens without opening a second mic.
                if (listenJob?.isActive == true) {
                    manualListenRequested = true // already in the mic loop
                    return START_NOT_STICKY
                }
                // With no loop running, the session captures directly without opening an
                // AudioRecord. Afterwards, if Voxa is disabled overall, the whole service stops.
                // For example, a manual tap while disabled runs one command and then tears
                // everything down.
                manualListenRequested = false
                scope.launch {
                    handleWakeWord(manual = true)
                    if (!VoxaController.isEnabled(this@VoxaService)) stopForegroundAndSelf()
                }
                return START_NOT_STICKY
            }
            ACTION_PAUSE -> {
                // The service stays in the foreground with the paused notification; only the mic
                // is released and the loop cancelled.
                userPaused = true
                stopListening()
                updateNotification(false)
                Timber.tag(TAG).i("Paused (mic released)")
                return START_NOT_STICKY
            }
            ACTION_DISABLE -> {
                Timber.tag(TAG).i("Disabled from notification")
                // The disabled state is persisted through the controller before teardown.
                VoxaController.setEnabled(this, false)
                stopForegroundAndSelf()
                return START_NOT_STICKY
            }
            else -> { /* ACTION_START or no action */ }
        }

        // Reached for ACTION_START or an intent with no action, after the early returns above.
        userPaused = false // re-enabling explicitly clears a prior pause
        startAsForeground()
        ensureMusicServiceBound()
        if (callActive) {
            // Started mid-call: mic stays paused until the mode change reports
            // the call ended.
            VoxaController.onPausedDuringCall()
            updateNotification(false)
        } else {
            startListening()
            updateNotification(true)
        }
        return START_NOT_STICKY
    }

    // ── Call awareness ───────────────────────────────────────────────────────
    //
    // Android 12+ delivers mode changes through AudioManager.OnModeChangedListener;
    // older versions poll AudioManager.mode in the listen loop and during a call pause.

    private fun registerAudioModeListener() {
        // Without an AudioManager nothing is registered, and the poll paths read MODE_NORMAL.
        val am = audioManager ?: return
        // Below Android 12 nothing is registered and audioModeListener stays null. The polls in
        // the wake loop and in the call heartbeat then check for calls instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val listener = AudioManager.OnModeChangedListener { mode ->
                onAudioModeChanged(mode)
            }
            runCatching {
                am.addOnModeChangedListener(
                    androidx.core.content.ContextCompat.getMainExecutor(this),
                    listener,
                )
                // Stored only after registration succeeds, so onDestroy removes only a listener
                // that was actually added.
                audioModeListener = listener
            }.onFailure { e ->
                Timber.tag(TAG).w(e, "addOnModeChangedListener failed — will poll instead")
            }
        }
    }

    /**
     * Ringing counts as a call, so the mic is released as soon as a phone rings, before it is
     * answered. The screening mode is considered only when SDK_INT is 33 or higher.
     */
    private fun isCallMode(mode: Int): Boolean =
        mode == AudioManager.MODE_IN_CALL ||
            mode == AudioManager.MODE_IN_COMMUNICATION ||
            mode == AudioManager.MODE_RINGTONE ||
            (Build.VERSION.SDK_INT >= 33 && mode == AudioManager.MODE_CALL_SCREENING)

    /** Single path for the instant callback AND the poll fallback. */
    private fun onAudioModeChanged(mode: Int) {
        // Acts only on edges, so polling the same mode every 40 ms is a no-op. For example,
        // RINGTONE sets callActive, a following IN_CALL is ignored, and NORMAL clears it.
        val inCall = isCallMode(mode)
        if (inCall && !callActive) {
            callActive = true
            Timber.tag(TAG).i("Call detected (mode=$mode) — releasing mic")
            // When this runs from the poll inside the listen loop, it cancels that loop's own job.
            // The loop then leaves through its callActive break, and the cycle returns without
            // backing off.
            stopListening()
            startCallPauseHeartbeat()
            updateNotification(false)
            VoxaController.onPausedDuringCall()
        } else if (!inCall && callActive) {
            callActive = false
            Timber.tag(TAG).i("Call ended (mode=$mode) — mic eligible again")
            stopCallPauseHeartbeat()
            // Listening resumes only if the user hasn't paused and Voxa is still enabled.
            // Otherwise the notification keeps its paused text.
            if (!userPaused && VoxaController.isEnabled(this)) {
                startListening()
                updateNotification(true)
                VoxaController.onCallEnded()
            }
        }
    }

    /**
     * Keeps the heartbeat fresh while the mic is paused for a call, since the
     * listen loop that normally heartbeats is stopped then.
     */
    private fun startCallPauseHeartbeat() {
        // Any earlier job is cancelled first, so at most one call heartbeat runs.
        callPauseHeartbeatJob?.cancel()
        callPauseHeartbeatJob = scope.launch {
            while (isActive) {
                heartbeat()
                // Below Android 12, this job is the only thing watching for the call to end,
                // because the listen loop is stopped during the call.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    onAudioModeChanged(audioManager?.mode ?: AudioManager.MODE_NORMAL)
                }
                delay(CALL_HEARTBEAT_MS)
            }
        }
    }

    private fun stopCallPauseHeartbeat() {
        callPauseHeartbeatJob?.cancel()
        callPauseHeartbeatJob = null
    }

    // ── Foreground promotion ─────────────────────────────────────────────────

    private fun startAsForeground() {
        // A repeated start or manual listen must not promote again.
        if (foregroundActive) return
        try {
            // The microphone type lets capture continue while the app is in the background.
            // ServiceCompat drops the type on platform versions that do not accept it.
            ServiceCompat.startForeground(
                this,
                NOTIFICATION_ID,
                buildNotification(listening = true),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE,
            )
            foregroundActive = true
        } catch (e: Exception) {
            // A refused start is reported as an unavailable state.
            Timber.tag(TAG).e(e, "startForeground failed (FGS restrictions?)")
            // A refused promotion is reported as unavailable, and the service stops itself.
            VoxaController.onUnavailable("Foreground service start refused")
            stopForegroundAndSelf()
        }
    }

    private fun ensureMusicServiceBound() {
        // Binds at most once per service instance.
        if (serviceBound) return
        try {
            val intent = Intent(this, MusicService::class.java)
            // BIND_AUTO_CREATE creates MusicService if it is not running. serviceBound is set
            // before the connection arrives, so onDestroy still unbinds even if onServiceConnected
            // never ran.
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
            serviceBound = true
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "Failed to bind MusicService")
            serviceBound = false
        }
    }

    // ── Listen loop ──────────────────────────────────────────────────────────

    //
    // One coroutine owns the mic and LOOPS: each cycle opens the record,
    // listens, releases it and returns. A Throwable from a cycle is logged,
    // the mic is released and the loop backs off before re-entering. Only
    // pause, a call, or losing eligibility ends the loop.
    private fun startListening() {
        // Keeps to a single mic-owning loop; a second call while the loop runs does nothing.
        if (listenJob?.isActive == true) return
        if (userPaused || callActive) return
        // The permission is checked before launching, which is what lets createAudioRecord
        // suppress the lint check. Without it no loop starts, and the controller is told to
        // request permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            Timber.tag(TAG).w("RECORD_AUDIO permission missing")
            VoxaController.onPermissionRequired()
            return
        }

        listenJob = scope.launch {
            // A failed engine build doesn't end the loop; runMicCycle retries it.
            ensureWakeEngine()
            // Captured locally and refreshed after each cycle, so an engine built during
            // runMicCycle's retry is used from the next cycle on.
            var engine = wakeEngine
            if (engine == null) Timber.tag(TAG).w("Wake engine unavailable — will retry")

            // Re-checked before every cycle, so a pause, a call or lost eligibility ends the loop
            // once the current cycle returns.
            while (isActive && !userPaused && !callActive && VoxaController.eligible) {
                try {
                    runMicCycle(this, engine)
                } catch (t: Throwable) {
                    // Cancellation from stopListening or scope.cancel is rethrown so that it ends
                    // the loop instead of being treated as a crash and retried.
                    if (t is CancellationException) throw t
                    // Log, release, back off, re-enter.
                    Timber.tag(TAG).e(t, "Mic cycle crashed — recovering")
                    // A crash after assignment can leave the record set, so it is released here
                    // before the backoff.
                    runCatching { audioRecord?.stop() }
                    runCatching { audioRecord?.release() }
                    audioRecord = null
                    delay(MIC_RETRY_MS)
                }
                engine = wakeEngine
            }
        }
    }

    /**
     * One complete mic lifecycle: engine check → acquire → wake detection
     * (or immediate capture for a manual request) → release. Returns with the
     * record released whatever happened; the caller loops.
     */
    private suspend fun runMicCycle(scope: CoroutineScope, engine: VoxaWakeEngine?) {
        heartbeat()
        // Engine may have failed to build; wait and re-check (self-heal).
        val currentEngine = engine ?: run {
            heartbeat()
            delay(MODEL_RETRY_MS)
            heartbeat()
            ensureWakeEngine()
            wakeEngine ?: return
        }

        // Acquire the mic. A held mic can produce an uninitialized record —
        // handled below by failing the cycle instead of reading from it.
        val record = try {
            createAudioRecord()
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "AudioRecord creation failed")
            null
        }
        if (record == null || record.state != AudioRecord.STATE_INITIALIZED) {
            // A record that failed to initialize still holds native resources, so it is released
            // even though it never started.
            runCatching { record?.release() }
            Timber.tag(TAG).d("Mic unavailable — retrying")
            VoxaController.onMicrophoneUnavailable()
            // Failed acquisitions are counted only while a manual listen is active. For example,
            // five consecutive failures at the 2 s backoff take about 10 s, then the manual
            // session ends and the count resets to 0.
            if (VoxaController.manualListenActive) {
                manualMicFailures += 1
                if (manualMicFailures >= MANUAL_MIC_MAX_RETRIES) {
                    VoxaController.onManualFinished() // refused/unavailable is a terminal state
                    manualMicFailures = 0
                }
            }
            delay(MIC_RETRY_MS)
            return
        }

        // startRecording() may throw or leave the record stopped; only
        // recordingState tells.
        runCatching { record.startRecording() }
        // If reading the state throws, the record is treated as stopped.
        val startState = runCatching { record.recordingState }.getOrDefault(AudioRecord.RECORDSTATE_STOPPED)
        if (startState != AudioRecord.RECORDSTATE_RECORDING) {
            // audioRecord is not yet assigned at this point, so this cycle alone releases the
            // record.
            runCatching { record.release() }
            Timber.tag(TAG).d("Mic won't start — retrying")
            VoxaController.onMicrophoneUnavailable()
            delay(MIC_RETRY_MS)
            return
        }

        // A successful start resets the manual failure count, and publishing the record lets an
        // external stopListening release it.
        manualMicFailures = 0
        audioRecord = record
        Timber.tag(TAG).i("Microphone active — listening for wake word")
        VoxaController.onListeningForWakeWord()

        // The request is consumed here. If it was set, wake detection is skipped and the mic is
        // released straight away for capture.
        var manual = manualListenRequested
        manualListenRequested = false
        var detected = manual

        if (!detected) {
            // Wake detection: fill 1280-sample chunks for the engine, and
            // release the mic if reads stay silent too long.
            val buffer = ShortArray(VoxaWakeEngine.FRAME_SIZE) // 1280 samples = 80 ms @ 16 kHz
            // Non-blocking reads can return fewer samples than requested, so a frame is filled
            // across several reads. For example, reads of 500, 500 and 280 samples complete one
            // 1280-sample frame.
            var offset = 0
            // Updated only on positive reads; this is what the silence timeout measures from.
            var lastDataAt = System.currentTimeMillis()
            while (scope.isActive && !userPaused && !callActive &&
                VoxaController.eligible
            ) {
                heartbeat()
                // No mode callback before Android 12: poll the mode instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    onAudioModeChanged(audioManager?.mode ?: AudioManager.MODE_NORMAL)
                    if (callActive) break
                }
                // Catches a manual request that arrives mid-listen, so the same open record ends
                // here and capture follows.
                if (manualListenRequested) {
                    manualListenRequested = false
                    manual = true
                    detected = true
                    break
                }

                val read = try {
                    // A non-blocking read returns 0 when no data is ready instead of blocking, so
                    // the loop keeps checking flags and cancellation. A negative error code, like
                    // a thrown read mapped to -1, counts as no data.
                    record.read(buffer, offset, buffer.size - offset, AudioRecord.READ_NON_BLOCKING)
                } catch (e: Exception) {
                    Timber.tag(TAG).w(e, "Mic read threw")
                    -1
                }
                if (read > 0) {
                    offset += read
                    lastDataAt = System.currentTimeMillis()
                    if (offset >= buffer.size) {
                        // A failed inference scores 0f, so a bad frame is treated as no wake
                        // rather than ending the cycle.
                        val score = try {
                            currentEngine.processChunk(buffer)
                        } catch (e: Exception) {
                            Timber.tag(TAG).w(e, "Wake inference failed")
                            0f
                        }
                        if (currentEngine.isWakeWord(score)) {
                            Timber.tag(TAG).i("Wake detected (score=$score)")
                            detected = true
                            break
                        }
                        // The offset is reset only after a frame that was not a wake, and the next
                        // frame overwrites the buffer from the start, so frames do not overlap.
                        offset = 0
                    }
                } else if (System.currentTimeMillis() - lastDataAt > MIC_SILENT_TIMEOUT_MS) {
                    Timber.tag(TAG).w("No mic data for ${MIC_SILENT_TIMEOUT_MS}ms — releasing record")
                    VoxaController.onMicrophoneUnavailable()
                    break
                } else {
                    // The 40 ms sleep happens only when no data arrived; after a positive read the
                    // loop reads again immediately.
                    delay(MIC_POLL_MS)
                }
            }
        }

        // Always release the mic before capture (releasing again = no-op).
        runCatching { if (record.recordingState == AudioRecord.RECORDSTATE_RECORDING) record.stop() }
        runCatching { record.release() }
        audioRecord = null

        // Without a detection the cycle ends. It backs off 2 s only when it ended by silence or by
        // lost eligibility, and returns at once when cancelled, paused or in a call.
        if (!detected || !scope.isActive || userPaused || callActive) {
            if (scope.isActive && !userPaused && !callActive) delay(MIC_RETRY_MS)
            return
        }

        delay(MIC_SETTLE_MS) // mic-ownership handoff: no capture in the same ms
        handleWakeWord(manual)
        // A completed capture clears any manual failures left over from earlier cycles.
        manualMicFailures = 0
        if (manual && !VoxaController.isEnabled(this)) {
            // Manual session finished while disabled → tear down completely.
            Timber.tag(TAG).i("Manual session done while disabled — stopping")
            stopForegroundAndSelf()
        }
    }

    /**
     * Keeps an existing engine. After a failed build, wakeEngine stays null so callers retry
     * later, and each failure reports unavailable again.
     */
    private suspend fun ensureWakeEngine() {
        if (wakeEngine != null) return
        var engine: VoxaWakeEngine? = null
        try {
            engine = VoxaWakeEngine(this@VoxaService)
            wakeEngine = engine
            Timber.tag(TAG).i("Wake engine loaded (local)")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Failed to load wake engine")
            runCatching { engine?.close() }
            VoxaController.onUnavailable("Wake engine unavailable")
        }
    }

    /**
     * Set by onStartCommand on the main thread and consumed by the loop on a Default thread, hence
     * volatile.
     */
    @Volatile private var manualListenRequested = false
    /**
     * Counts consecutive failed acquisitions during a manual request. It resets after any
     * successful start, a finished capture, or reaching the limit.
     */
    private var manualMicFailures = 0

    /**
     * RECORD_AUDIO is checked in startListening before any loop launches this.
     */
    @SuppressLint("MissingPermission")
    private fun createAudioRecord(): AudioRecord {
        // getMinBufferSize can return a negative error code, in which case maxOf picks 10,240
        // bytes. That is 5,120 16-bit samples, or 320 ms at 16 kHz.
        val minBuffer = AudioRecord.getMinBufferSize(
            VoxaWakeEngine.SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
        )
        // A held mic yields a record whose state isn't STATE_INITIALIZED; the
        // caller treats that as "unavailable" and backs off.
        return AudioRecord(
            MediaRecorder.AudioSource.VOICE_RECOGNITION,
            VoxaWakeEngine.SAMPLE_RATE,
            AudioFormat.CHANNEL_IN_MONO,
            AudioFormat.ENCODING_PCM_16BIT,
            maxOf(minBuffer, 10_240),
        )
    }

    /**
     * Reached from the loop after the mic has been released, or directly from onStartCommand for a
     * manual session with no loop running. It plays the chime, transcribes with one retry, parses,
     * executes and reports finished.
     */
    private suspend fun handleWakeWord(manual: Boolean = false) {
        heartbeat() // refresh before a possibly long capture
        if (manual) {
            Timber.tag(TAG).i("Capturing command (manual)")
            VoxaController.onListeningForCommand()
            // The manual path already played its chime in onStartCommand.
        } else {
            VoxaChime.play(this)
            VoxaController.onListeningForCommand()
        }

        // A blank capture that ended within 3s gets one retry.
        val t0 = System.currentTimeMillis()
        var result = try {
            val t = AndroidVoxaTranscriber(this@VoxaService)
            transcriber = t
            // A null transcription is treated as a timeout with no transcript.
            t.transcribe() ?: VoxaTranscription(timedOut = true)
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Transcription failed")
            VoxaTranscription(timedOut = true)
        } finally {
            // The finally block destroys the recognizer whether transcribe returned or threw, and
            // leaves transcriber null between captures.
            transcriber?.destroy()
            transcriber = null
        }
        val elapsed = System.currentTimeMillis() - t0
        // For example, a blank result after 1.2 s waits 500 ms and tries once more, while a blank
        // result after 5 s is final. A second blank result is never retried.
        if (result.transcript.isNullOrBlank() && elapsed < 3_000) {
            Timber.tag(TAG).d("Blank transcription in <3s — retrying once")
            delay(500)
            result = try {
                val t = AndroidVoxaTranscriber(this@VoxaService)
                transcriber = t
                t.transcribe() ?: VoxaTranscription(timedOut = true)
            } catch (e: Exception) {
                Timber.tag(TAG).e(e, "Transcription retry failed")
                VoxaTranscription(timedOut = true)
            } finally {
                transcriber?.destroy()
                transcriber = null
            }
        }

        val transcript = result.transcript
        if (transcript.isNullOrBlank()) {
            Timber.tag(TAG).d("No command heard (timeout=${result.timedOut})")
            // The toast is posted to the main thread and wrapped so that a failure to show it
            // cannot skip the controller calls below.
            mainHandler.post {
                runCatching {
                    Toast.makeText(this@VoxaService, R.string.assistant_toast_no_speech, Toast.LENGTH_SHORT).show()
                }
            }
            VoxaController.onCommandFinished()
            // Only a manual session is ended through onManualFinished; a wake-triggered one just
            // finishes its command.
            if (manual) VoxaController.onManualFinished()
            return
        }

        val command = VoxaCommandParser.parse(transcript)
        Timber.tag(TAG).i("STT: ${result.transcript} | Intent: ${command.javaClass.simpleName}")
        if (command is VoxaCommand.PlayQuery) {
            Timber.tag(TAG).i("Query: ${command.query}")
        }

        // execute returns once playback work is posted, so onCommandFinished can be reported
        // before the player has acted.
        VoxaController.onProcessingCommand()
        execute(command)
        heartbeat()
        VoxaController.onCommandFinished()
        if (manual) VoxaController.onManualFinished()
    }

    private suspend fun execute(command: VoxaCommand) {
        // Commands arriving before the MusicService connection, for example right after the first
        // start, are logged and dropped.
        val service = musicService
        if (service == null) {
            Timber.tag(TAG).w("MusicService not bound — command dropped: $command")
            return
        }

        // Posts the action to the main thread and returns immediately. A failure is logged against
        // the command and not rethrown.
        fun onPlayer(command: VoxaCommand, action: () -> Unit) {
            mainHandler.post {
                runCatching { action() }
                    .onFailure { Timber.tag(TAG).w(it, "Playback command failed: $command") }
            }
        }

        when (command) {
            is VoxaCommand.PlayQuery ->
                withContext(Dispatchers.IO) {
                    // The search runs on IO, and the first SongItem among the results is chosen. A
                    // failed search is treated the same as no results.
                    val songItem = YouTube
                        .search(command.query, YouTube.SearchFilter.FILTER_SONG)
                        .getOrNull()
                        ?.items
                        ?.filterIsInstance<SongItem>()
                        ?.firstOrNull()

                    if (songItem == null) {
                        Timber.tag(TAG).w("No search results for \"${command.query}\"")
                        mainHandler.post {
                            runCatching {
                                Toast.makeText(
                                    this@VoxaService,
                                    getString(R.string.assistant_toast_no_results, command.query),
                                    Toast.LENGTH_SHORT,
                                ).show()
                            }
                        }
                        return@withContext
                    }
                    Timber.tag(TAG).i("Search result selected: ${songItem.title}")

                    onPlayer(command) {
                        // A single-item queue titled after the chosen song replaces whatever is
                        // playing.
                        service.playQueue(
                            ListQueue(
                                title = songItem.title,
                                items = listOf(songItem.toMediaItem()),
                            )
                        )
                        // Posted from inside the main-thread action, so the toast appears only
                        // after playQueue was called.
                        mainHandler.post {
                            runCatching {
                                Toast.makeText(
                                    this@VoxaService,
                                    getString(R.string.assistant_toast_playing, songItem.title),
                                    Toast.LENGTH_SHORT,
                                ).show()
                            }
                        }
                    }
                }

            // Transport commands map one-to-one onto player calls, each run through onPlayer.
            VoxaCommand.Pause -> onPlayer(command) { service.player.pause() }

            VoxaCommand.Resume -> onPlayer(command) { service.player.play() }

            VoxaCommand.Next -> onPlayer(command) { service.player.seekToNext() }

            VoxaCommand.Previous -> onPlayer(command) { service.player.seekToPrevious() }

            VoxaCommand.Stop -> onPlayer(command) { service.player.stop() }

            // Nothing is executed, but the caller still reports the command as finished and the
            // loop returns to wake detection.
            VoxaCommand.Unknown -> {
                Timber.tag(TAG).d("Unknown command — returning to wake mode")
            }
        }
    }

    private fun stopListening() {
        // The record is released here as well as in the cycle. A cycle cancelled during a delay
        // throws from that delay and never reaches its own release lines.
        listenJob?.cancel()
        listenJob = null
        runCatching { audioRecord?.stop() }
        runCatching { audioRecord?.release() }
        audioRecord = null
        // The wake engine is kept across listen cycles.
    }

    // ── Notification ─────────────────────────────────────────────────────────

    private fun updateNotification(listening: Boolean) {
        // Before promotion there is no foreground notification to replace, so nothing is posted.
        if (foregroundActive) {
            getSystemService(NotificationManager::class.java)
                ?.notify(NOTIFICATION_ID, buildNotification(listening))
        }
    }

    private fun buildNotification(listening: Boolean): Notification {
        // Request codes 0 and 1 keep the open and disable PendingIntents distinct.
        val openIntent = PendingIntent.getActivity(
            this,
            0,
            Intent(this, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE,
        )
        // The disable action routes back into onStartCommand as ACTION_DISABLE.
        val disableIntent = PendingIntent.getService(
            this,
            1,
            Intent(this, VoxaService::class.java).setAction(ACTION_DISABLE),
            PendingIntent.FLAG_IMMUTABLE,
        )

        val text = getString(
            if (listening) R.string.assistant_notification_listening
            else R.string.assistant_notification_paused
        )

        // The notification is ongoing and silent so that every state change in updateNotification
        // replaces it without an alert.
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.small_icon)
            .setContentTitle(getString(R.string.assistant_name))
            .setContentText(text)
            .setContentIntent(openIntent)
            .setOngoing(true)
            .setSilent(true)
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .addAction(0, getString(R.string.assistant_disable_action), disableIntent)
            .build()
    }

    private fun createNotificationChannel() {
        // Creating a channel with an existing id is a no-op apart from updating its name and
        // description, so this is safe on every onCreate.
        val channel = NotificationChannel(
            CHANNEL_ID,
            getString(R.string.assistant_notification_channel_name),
            NotificationManager.IMPORTANCE_LOW, // quiet, not silent
        ).apply {
            description = getString(R.string.assistant_notification_channel_desc)
            setShowBadge(false)
        }
        getSystemService(NotificationManager::class.java)?.createNotificationChannel(channel)
    }

    private fun stopForegroundAndSelf() {
        // The mic is released before leaving the foreground, so capture never continues without a
        // microphone-type foreground service.
        stopListening()
        try {
            ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "stopForeground failed")
        }
        // Cleared so that a later start can promote again.
        foregroundActive = false
        stopSelf()
    }

    override fun onDestroy() {
        // Cleared first, so serviceAlive reads false while teardown is still running.
        serviceAlive = false
        stopListening() // shared mic released
        stopCallPauseHeartbeat()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Only a listener that was actually registered on Android 12 or later is removed.
            audioModeListener?.let { runCatching { audioManager?.removeOnModeChangedListener(it) } }
        }
        audioModeListener = null
        audioManager = null
        runCatching { wakeEngine?.close() }
        wakeEngine = null
        transcriber?.destroy()
        transcriber = null
        // serviceBound guards against unbinding a connection that was never bound.
        if (serviceBound) {
            runCatching { unbindService(serviceConnection) }
            serviceBound = false
        }
        musicService = null
        // Cancelling the scope ends any remaining coroutine, including a manual session that was
        // launched outside listenJob.
        scope.cancel()
        VoxaChime.release()
        super.onDestroy()
        Timber.tag(TAG).i("Service destroyed")
    }

    companion object {
        private const val TAG = "VoxaService"
        private const val NOTIFICATION_ID = 9942
        const val CHANNEL_ID = "voxa_assistant"

        const val ACTION_START = "com.obdenix.music.voxa.action.START"
        const val ACTION_PAUSE = "com.obdenix.music.voxa.action.PAUSE"
        const val ACTION_DISABLE = "com.obdenix.music.voxa.action.DISABLE"
        const val ACTION_MANUAL_LISTEN = "com.obdenix.music.voxa.action.MANUAL_LISTEN"

        private const val MIC_SETTLE_MS = 400L // wake → capture ownership handoff
        private const val MIC_POLL_MS = 40L // wake-loop read cadence when no data
        private const val MIC_RETRY_MS = 2_000L // backoff after mic/pipeline errors
        private const val MIC_SILENT_TIMEOUT_MS = 8_000L // no read data this long → wedged
        private const val MODEL_RETRY_MS = 30_000L // retry a failed wake engine build
        private const val MANUAL_MIC_MAX_RETRIES = 5 // then the manual request fails → terminal
        private const val CALL_HEARTBEAT_MS = 4_000L // heartbeat cadence during a call pause

        /** Whether a service instance is currently alive. */
        @Volatile var serviceAlive: Boolean = false

        /** Time of the last heartbeat. */
        @Volatile var lastHeartbeatMs: Long = 0L

        /**
         * Stored in the companion so other components can read how recent the heartbeat is without
         * binding. The listen loop, each capture and the call heartbeat all refresh it.
         */
        fun heartbeat() {
            lastHeartbeatMs = System.currentTimeMillis()
        }

    }
}
