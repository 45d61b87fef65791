/*
 * Runs Android speech recognition on the main thread and turns the listener callbacks into a
 * suspending VoxaTranscription result. transcribe makes up to MAX_ATTEMPTS calls to
 * transcribeOnce. Each call destroys the previous recognizer, builds a new one with the shared
 * listener, and waits on a fresh CompletableDeferred that onResults or onError completes. The
 * listener also sets lastLanguageError, which the loop reads to drop the offline preference for
 * the remaining attempts. A missing service, a failed creation or start, or an expired wait each
 * give a null transcript with timedOut true.
 */
package com.obdenix.music.voxa

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

class AndroidVoxaTranscriber(context: Context) : VoxaTranscriber {

    private val appContext = context.applicationContext
    private val handler = Handler(Looper.getMainLooper())

    private var recognizer: SpeechRecognizer? = null
    private var deferred: CompletableDeferred<VoxaTranscription>? = null
    private var useOnDevice = true
    private var lastLanguageError = false

    /**
     * Completes only the current attempt's deferred and ignores repeat callbacks. Once
     * releaseRecognizer has cleared deferred, late callbacks do nothing.
     */
    private fun completeCurrent(value: VoxaTranscription) {
        (deferred as? CompletableDeferred<VoxaTranscription>)?.let { if (!it.isCompleted) it.complete(value) }
    }

    private val listener = object : RecognitionListener {
        override fun onReadyForSpeech(params: Bundle?) {}
        override fun onBeginningOfSpeech() {}
        override fun onRmsChanged(rmsdB: Float) {}
        override fun onBufferReceived(buffer: ByteArray?) {}
        override fun onEndOfSpeech() {}
        override fun onPartialResults(partialResults: Bundle?) {}
        override fun onEvent(eventType: Int, params: Bundle?) {}

        // Takes the first non-blank candidate. An empty or all-blank list gives a null transcript,
        // which transcribe treats as a failed attempt.
        override fun onResults(results: Bundle?) {
            val text = results
                ?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)
                ?.firstOrNull { it.isNotBlank() }
            Timber.tag(TAG).d("SpeechRecognizer result: $text")
            completeCurrent(VoxaTranscription(text))
        }

        override fun onError(error: Int) {
            Timber.tag(TAG).d("SpeechRecognizer error: $error (${errorName(error)})")
            // Remembering a language error lets the retry loop switch away from the on-device
            // recognizer.
            if (error == ERROR_LANGUAGE_NOT_SUPPORTED || error == ERROR_LANGUAGE_UNAVAILABLE) {
                lastLanguageError = true
            }
            // 6 = ERROR_SPEECH_TIMEOUT (user didn't speak)
            val timedOut = error == 6 || error == 7 // 7 = ERROR_NO_MATCH
            // Other errors, such as network or audio, complete with timedOut false.
            completeCurrent(VoxaTranscription(null, timedOut))
        }
    }

    /**
     * Using the main dispatcher keeps recognizer calls and the listener's field writes on one
     * thread.
     */
    override suspend fun transcribe(timeoutMs: Long): VoxaTranscription = withContext(Dispatchers.Main) {
        if (!SpeechRecognizer.isRecognitionAvailable(appContext)) {
            Timber.tag(TAG).w("No recognition service available")
            return@withContext VoxaTranscription(null, timedOut = true)
        }
        // Reset on every call so a fallback chosen in an earlier call does not carry over.
        useOnDevice = true
        lastLanguageError = false
        var attempt = 1
        var result = transcribeOnce(timeoutMs)
        // With MAX_ATTEMPTS 3, three blank results run three attempts and three 400 ms gaps,
        // because the third gap happens before attempt reaches 4 and breaks the loop. The last
        // blank result is then returned.
        while (result.transcript == null) {
            Timber.tag(TAG).d("Attempt $attempt blank (timedOut=${result.timedOut})")
            if (useOnDevice && lastLanguageError) {
                Timber.tag(TAG).w("On-device language unavailable — switching to system recognizer")
                useOnDevice = false
            }
            delay(ATTEMPT_GAP_MS)
            attempt++
            if (attempt > MAX_ATTEMPTS) break
            result = transcribeOnce(timeoutMs)
        }
        result
    }

    private suspend fun transcribeOnce(timeoutMs: Long): VoxaTranscription {
        // Clearing the old recognizer and deferred first means callbacks from the previous session
        // cannot complete this attempt's deferred.
        releaseRecognizer()
        recognizer = runCatching { createRecognizer() }
            .getOrElse {
                Timber.tag(TAG).w(it, "Failed to create recognizer")
                return VoxaTranscription(null, timedOut = true)
            }
        recognizer?.setRecognitionListener(listener)

        val resultDeferred = CompletableDeferred<VoxaTranscription>()
        deferred = resultDeferred

        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM,
            )
            putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US")
            putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
            putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false)
            // The offline preference is sent only while useOnDevice holds, so it is gone after a
            // language fallback.
            if (useOnDevice) putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, true)
            putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, appContext.packageName)
            putExtra("android.speech.extras.SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS", 1500L)
            putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 1500L)
            putExtra("android.speech.extras.SPEECH_INPUT_MINIMUM_LENGTH_MILLIS", 800L)
        }

        // An exception from startListening counts as a failure, and the new recognizer is released
        // at once.
        val started = runCatching { recognizer?.startListening(intent) }.isSuccess
        if (!started) {
            Timber.tag(TAG).w("startListening threw — recognizer unavailable")
            releaseRecognizer()
            return VoxaTranscription(null, timedOut = true)
        }

        // On timeout the recognizer is only cancelled. It stays alive until the next attempt or
        // destroy releases it.
        val result = withTimeoutOrNull(timeoutMs) { resultDeferred.await() }
        if (result == null) {
            cancelListening()
            return VoxaTranscription(null, timedOut = true)
        }
        return result
    }

    @Suppress("DEPRECATION")
    private fun createRecognizer(): SpeechRecognizer {
        // The on-device recognizer is tried only on API S and later while useOnDevice is set. If
        // creating it throws, the code falls through to the system recognizer.
        if (useOnDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            runCatching { SpeechRecognizer.createOnDeviceSpeechRecognizer(appContext) }
                .onSuccess {
                    Timber.tag(TAG).i("Using on-device speech recognizer")
                    return it
                }
                .onFailure { Timber.tag(TAG).w(it, "createOnDeviceSpeechRecognizer failed; falling back") }
        }
        val systemRecognizer = SpeechRecognizer.createSpeechRecognizer(appContext)
        Timber.tag(TAG).i("Using system speech recognizer")
        return systemRecognizer
    }

    private fun cancelListening() {
        try {
            recognizer?.cancel()
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "Failed to cancel speech recognizer")
        }
    }

    /**
     * The finally block clears both fields even when destroy throws, so the next attempt always
     * starts from null.
     */
    private fun releaseRecognizer() {
        try {
            recognizer?.destroy()
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "Failed to destroy speech recognizer")
        } finally {
            recognizer = null
            deferred = null
        }
    }

    /**
     * Posting to the main looper runs the release on the same thread that transcribe uses for
     * recognizer calls.
     */
    override fun destroy() {
        handler.post { releaseRecognizer() }
    }

    private companion object {
        const val TAG = "AndroidVoxaTranscriber"
        const val MAX_ATTEMPTS = 3
        const val ATTEMPT_GAP_MS = 400L
        const val ERROR_LANGUAGE_NOT_SUPPORTED = 12
        const val ERROR_LANGUAGE_UNAVAILABLE = 13

        /**
         * Names codes 1 to 9 for logging only. Any other code, including the two language errors,
         * prints as unknown.
         */
        private fun errorName(error: Int): String = when (error) {
            1 -> "ERROR_NETWORK_TIMEOUT"
            2 -> "ERROR_NETWORK"
            3 -> "ERROR_AUDIO"
            4 -> "ERROR_SERVER"
            5 -> "ERROR_CLIENT"
            6 -> "ERROR_SPEECH_TIMEOUT"
            7 -> "ERROR_NO_MATCH"
            8 -> "ERROR_RECOGNIZER_BUSY"
            9 -> "ERROR_INSUFFICIENT_PERMISSIONS"
            else -> "unknown($error)"
        }
    }
}
