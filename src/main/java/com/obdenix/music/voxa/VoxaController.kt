package com.obdenix.music.voxa

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.edit
import com.obdenix.music.constants.assistantEnabledKey
import com.obdenix.music.utils.dataStore
import com.obdenix.music.utils.get
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * Single lifecycle owner for Voxa. Starting, stopping and restarting the
 * voice service and the status reported to the UI are handled here, and a
 * periodic health check keeps the service running while Voxa is enabled.
 */
object VoxaController {

    // The OS can leave a foreground mic service running while its audio thread
    // silently stops producing data. The service stamps a heartbeat while its
    // mic loop runs; if it goes stale, the loop is stuck and the service
    // should be restarted from scratch.
    private const val HEALTH_CHECK_MS = 5_000L
    /**
     * Three health-check periods. A heartbeat older than this, for example 20_000 ms, means the
     * mic loop is stuck, so the service is restarted.
     */
    private const val SERVICE_STALE_MS = 15_000L
    /**
     * This is the minimum gap between start retries and also between restarts. The two gaps are
     * tracked apart, so each is limited on its own.
     */
    private const val FGS_RETRY_MS = 30_000L

    private val initialized = AtomicBoolean(false)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private var healthJob: Job? = null

    @Volatile
    private var appContext: Context? = null

    @Volatile
    private var serviceRunning = false

    @Volatile
    var eligible = false
        private set

    @Volatile
    var manualListenActive = false
        private set

    @Volatile
    private var lastRestartMs = 0L

    @Volatile
    private var lastStartAttemptMs = 0L

    private val _status = MutableStateFlow(VoxaStatus.DISABLED)
    val status: StateFlow<VoxaStatus> = _status

    fun initialize(context: Context) {
        synchronized(contextLock) {
            if (appContext == null) {
                appContext = context.applicationContext
            }
        }
        // The context is stored before this guard and is never replaced once set. The guard
        // ensures only one health loop is ever launched.
        if (initialized.getAndSet(true)) return
        startHealthCheck()
        Timber.tag(TAG).i("Voxa controller initialized")
    }

    fun isEnabled(context: Context): Boolean =
        context.applicationContext.dataStore.get(assistantEnabledKey, false)

    /**
     * The single place that toggles Voxa. Persists the preference, then
     * starts or stops the wake-word service to match.
     */
    fun setEnabled(context: Context, enabled: Boolean) {
        val ctx = context.applicationContext
        // This blocks the calling thread until the preference is written. It ensures that
        // checkHealth, which reads the stored toggle, already sees the new value when the service
        // starts or stops.
        runBlocking {
            ctx.dataStore.edit { prefs -> prefs[assistantEnabledKey] = enabled }
        }
        if (enabled) {
            Timber.tag(TAG).i("Voice Control ON")
            eligible = true
            startService(ctx)
        } else {
            Timber.tag(TAG).i("Voice Control OFF")
            eligible = false
            manualListenActive = false
            stopService(ctx)
            _status.value = VoxaStatus.DISABLED
        }
    }

    private fun startHealthCheck() {
        if (healthJob?.isActive == true) return
        healthJob = scope.launch {
            while (isActive) {
                // The delay comes first, so the first check runs one period after initialization.
                delay(HEALTH_CHECK_MS)
                checkHealth()
            }
        }
    }

    internal fun checkHealth() {
        val ctx = appContext ?: return
        // Both must hold. A manual-only session sets eligible but not the stored toggle, so it
        // never triggers automatic restarts.
        if (!isEnabled(ctx) || !eligible) return
        val now = System.currentTimeMillis()

        if (!serviceRunning) {
            // The service is not running while it should be. Retry the start,
            // but rate-limit it.
            if (now - lastStartAttemptMs > FGS_RETRY_MS) {
                lastStartAttemptMs = now
                startService(ctx)
            }
            return
        }

        if (!VoxaService.serviceAlive) {
            // The service reports it is no longer alive. Restart it.
            restartService(ctx, "Voice service was killed")
            return
        }

        // Service is alive — check if the mic loop is stuck. A stale heartbeat
        // means the OS is holding the mic but producing no audio data.
        val heartbeatAge = now - VoxaService.lastHeartbeatMs
        if (heartbeatAge > SERVICE_STALE_MS) {
            restartService(ctx, "Mic loop stuck (heartbeat ${heartbeatAge} ms old)")
        }
    }

    private fun restartService(ctx: Context, reason: String) {
        val now = System.currentTimeMillis()
        // Both timestamps start at 0, so the first restart always proceeds. A heartbeat that stays
        // stale restarts the service at most once every 30_000 ms.
        if (now - lastRestartMs < FGS_RETRY_MS) return
        lastRestartMs = now
        Timber.tag(TAG).w("$reason \u2014 restarting")
        // This is cleared first so that, if the following start throws, the next check takes the
        // retry branch instead of inspecting a dead service.
        serviceRunning = false
        runCatching { ctx.stopService(Intent(ctx, VoxaService::class.java)) }
        startService(ctx)
    }

    private fun startService(context: Context) {
        val intent = Intent(context, VoxaService::class.java).apply {
            action = "com.obdenix.music.voxa.action.START"
        }
        try {
            ContextCompat.startForegroundService(context, intent)
            // This only means the start request was accepted. Actual liveness comes from
            // VoxaService.serviceAlive and the heartbeat.
            serviceRunning = true
            Timber.tag(TAG).i("Starting Voxa service")
        } catch (e: Exception) {
            Timber.tag(TAG).e(e, "Failed to start Voxa service (FGS restrictions?)")
            _status.value = VoxaStatus.UNAVAILABLE
            serviceRunning = false
            manualListenActive = false
        }
    }

    private fun stopService(context: Context) {
        // The flags are cleared before stopping, so the controller treats the service as stopped
        // even if stopService throws.
        serviceRunning = false
        manualListenActive = false
        try {
            context.stopService(Intent(context, VoxaService::class.java))
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "Failed to stop Voxa service")
        }
    }

    /**
     * Manual (in-app) activation of the command mic, started through the
     * service. Returns false if RECORD_AUDIO is missing, in which case the
     * caller should request it, or if the service could not be started.
     */
    fun manualActivate(context: Context): Boolean {
        val ctx = context.applicationContext
        val granted = ContextCompat.checkSelfPermission(
            ctx,
            Manifest.permission.RECORD_AUDIO,
        ) == PackageManager.PERMISSION_GRANTED
        if (!granted) {
            _status.value = VoxaStatus.PERMISSION_REQUIRED
            return false
        }
        _status.value = VoxaStatus.LISTENING_FOR_COMMAND
        manualListenActive = true
        // Manual activation is explicit, so it temporarily makes Voxa eligible.
        // onManualFinished() reverts eligibility if the toggle is off.
        eligible = true
        val intent = Intent(ctx, VoxaService::class.java).apply {
            action = "com.obdenix.music.voxa.action.MANUAL_LISTEN"
        }
        try {
            ContextCompat.startForegroundService(ctx, intent)
            serviceRunning = true
            Timber.tag(TAG).i("Manual command session started")
            return true
        } catch (e: Exception) {
            // The foreground service could not be started. Fall back gracefully.
            Timber.tag(TAG).e(e, "Failed to start manual session (FGS restrictions?)")
            manualListenActive = false
            eligible = isEnabled(ctx)
            _status.value = VoxaStatus.UNAVAILABLE
            return false
        }
    }

    fun onPermissionRequired() {
        _status.value = VoxaStatus.PERMISSION_REQUIRED
    }

    fun onMicrophoneUnavailable() {
        _status.value = VoxaStatus.PAUSED_MICROPHONE_BUSY
    }

    fun onPausedDuringCall() {
        _status.value = VoxaStatus.PAUSED_CALL
    }

    fun onCallEnded() {
        _status.value = if (eligible) VoxaStatus.LISTENING_FOR_WAKE_WORD else VoxaStatus.DISABLED
    }

    fun onListeningForWakeWord() {
        // A wake-word callback during a manual session keeps the UI showing command listening.
        if (manualListenActive) {
            _status.value = VoxaStatus.LISTENING_FOR_COMMAND
        } else {
            _status.value = VoxaStatus.LISTENING_FOR_WAKE_WORD
        }
    }

    fun onListeningForCommand() {
        _status.value = VoxaStatus.LISTENING_FOR_COMMAND
    }

    fun onProcessingCommand() {
        _status.value = VoxaStatus.PROCESSING_COMMAND
    }

    fun onCommandFinished() {
        // Voxa returns to wake-word listening only while eligible. After a manual-only session
        // ends, this shows DISABLED.
        _status.value = if (eligible) VoxaStatus.LISTENING_FOR_WAKE_WORD else VoxaStatus.DISABLED
    }

    fun onManualFinished() {
        manualListenActive = false
        // Eligibility stays only if the persistent toggle is still on;
        // otherwise manual eligibility ends.
        if (!isEnabledSafe()) {
            eligible = false
        }
    }

    fun onUnavailable(reason: String) {
        Timber.tag(TAG).w("Voxa unavailable: $reason")
        manualListenActive = false
        _status.value = VoxaStatus.UNAVAILABLE
    }

    /**
     * Returns false before initialize has supplied a context.
     */
    private fun isEnabledSafe(): Boolean = appContext?.let(::isEnabled) ?: false

    private const val TAG = "VoxaController"
    private val contextLock = Any()
}
