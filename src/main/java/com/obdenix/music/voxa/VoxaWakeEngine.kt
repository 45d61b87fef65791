package com.obdenix.music.voxa

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtException
import ai.onnxruntime.OrtSession
import android.content.Context
import java.io.File
import java.nio.FloatBuffer
import kotlin.math.min
import timber.log.Timber

/**
 * On-device wake-word detector.
 *
 * Runs a three-stage streaming pipeline:
 *
 *   1. Mel-spectrogram  — melspectrogram.onnx
 *   2. Embeddings       — embedding_model.onnx
 *   3. Classifier       — hey.onnx
 *
 * The classifier input/output tensor names are read from the session at
 * runtime, falling back to "x.1"/"53" when the session reports none.
 */
class VoxaWakeEngine(
    context: Context,
    /** Which classifier asset to load from `assistant/`. null makes construction fail. */
    classifierAssetName: String? = pickClassifierAsset(context),
) : AutoCloseable {

    companion object {
        const val SAMPLE_RATE = 16000
        const val FRAME_SIZE = 1280 // 80 ms per frame at 16 kHz
        const val THRESHOLD = 0.7f
        private const val TAG = "VoxaWakeEngine"
        private const val ASSETS_DIR = "assistant"
        private const val CLASSIFIER_ASSET = "hey.onnx"
        private const val RAW_BUFFER_MAX = SAMPLE_RATE * 10 // 10 seconds
        private const val MEL_ROWS_INIT = 76
        private const val MEL_COLS = 32
        private const val MEL_BUFFER_MAX = 970
        private const val EMBEDDING_DIM = 96
        private const val FEATURE_BUFFER_MAX = 120
        private const val CLASSIFIER_INPUT_ROWS = 16
        private const val WARMUP_SECONDS = 4

        /** Returns the classifier asset name if it exists, or null otherwise. */
        fun pickClassifierAsset(context: Context): String? {
            return runCatching {
                // Opening and closing the asset only checks that it exists.
                context.assets.open("$ASSETS_DIR/$CLASSIFIER_ASSET").close()
                CLASSIFIER_ASSET
            }.onFailure {
                Timber.tag(TAG).w(it, "$CLASSIFIER_ASSET missing from assets")
            }.getOrNull()
        }
    }

    private val environment: OrtEnvironment = OrtEnvironment.getEnvironment()
    private val sessionOptions: OrtSession.SessionOptions = OrtSession.SessionOptions().apply {
        // Single-threaded inference
        setIntraOpNumThreads(1)
        setInterOpNumThreads(1)
    }

    private val melSession: OrtSession = createSession(context, "melspectrogram.onnx")
    private val embeddingSession: OrtSession = createSession(context, "embedding_model.onnx")
    /**
     * A null asset name throws IllegalStateException during construction.
     */
    private val classifierSession: OrtSession = classifierAssetName
        ?.let { createSession(context, it) }
        ?: run {
            runCatching { melSession.close() }
            runCatching { embeddingSession.close() }
            runCatching { sessionOptions.close() }
            error("Wake-word classifier asset missing")
        }

    // Raw PCM ring buffer for streaming mel
    private val rawBuffer = RingBuffer(RAW_BUFFER_MAX)

    // Mel rows (32 columns each) for embedding windows
    private val melBuffer = ArrayList<FloatArray>(MEL_BUFFER_MAX)

    // Feature buffer (N x 96) for classifier window
    private val featureBuffer = ArrayList<FloatArray>(FEATURE_BUFFER_MAX)

    // Streaming state
    private var accumulatedSamples = 0
    private var rawDataRemainder = ShortArray(0)
    private var frameCount = 0
    private var aboveThresholdStreak = 0

    private fun createSession(context: Context, assetName: String): OrtSession {
        val bytes = context.assets.open("$ASSETS_DIR/$assetName").use { it.readBytes() }
        // Write to cache so the session can be created from a file path.
        val modelFile = File(context.cacheDir, "$ASSETS_DIR/$assetName")
        modelFile.parentFile?.mkdirs()
        modelFile.writeBytes(bytes)
        return environment.createSession(modelFile.absolutePath, sessionOptions)
    }

    /**
     * The 76 seeded rows let the first streaming window be built before 76 real mel rows exist.
     */
    init {
        // Seed mel buffer with rows of ones.
        repeat(MEL_ROWS_INIT) { melBuffer.add(FloatArray(MEL_COLS) { 1f }) }
        // Warm up feature buffer with synthetic data.
        runCatching { warmupFeatures() }.onFailure {
            Timber.tag(TAG).w(it, "Wake-word warmup failed; continuing empty")
        }
    }

    private fun warmupFeatures() {
        val warmupSamples = SAMPLE_RATE * WARMUP_SECONDS
        val warmup = ShortArray(warmupSamples)

        // Simple pseudo-random white noise via a fixed LCG (deterministic across runs).
        var state = 2654435769L
        repeat(warmupSamples) { i ->
            state = (state * 6364136223846793005L + 1442695040888963407L)
            // Keeping 15 bits makes every warm-up sample a value from 0 to 32767.
            warmup[i] = ((state ushr 16) and 0x7FFF).toShort()
        }

        val melChunks = computeMel(warmup)
        val embeddingWindows = mutableListOf<FloatArray>()

        // Slide a 76-row window across the warm-up mel rows.
        for (start in 0..melChunks.size - MEL_ROWS_INIT step 8) {
            val flat = FloatArray(MEL_ROWS_INIT * MEL_COLS)
            repeat(MEL_ROWS_INIT) { r ->
                System.arraycopy(melChunks[start + r], 0, flat, r * MEL_COLS, MEL_COLS)
            }
            embeddingWindows.add(flat)
        }

        if (embeddingWindows.isEmpty()) return
        // Warm-up replaces the buffer, so classify can score as soon as at least 16 embeddings
        // exist.
        featureBuffer.clear()
        featureBuffer.addAll(computeEmbeddings(embeddingWindows))
    }

    /**
     * Feed a chunk of raw PCM int16 mono samples at [SAMPLE_RATE].
     *
     * @return the classifier score, or 0.0 for the first five chunks.
     */
    fun processChunk(chunk: ShortArray): Float {
        streamFeatures(chunk)
        val rawScore = classify()

        // Suppress scores from the first few chunks.
        frameCount++
        if (frameCount <= 5) return 0f
        return rawScore
    }

    fun isWakeWord(score: Float, patience: Int = 2): Boolean {
        // Any score below THRESHOLD resets the streak. The streak is not reset on detection, so
        // later high scores keep returning true.
        aboveThresholdStreak = if (score >= THRESHOLD) aboveThresholdStreak + 1 else 0
        return aboveThresholdStreak >= patience
    }

    private fun streamFeatures(pcm: ShortArray) {
        var data = pcm
        if (rawDataRemainder.isNotEmpty()) {
            data = rawDataRemainder + data
            rawDataRemainder = ShortArray(0)
        }

        // Append audio to the raw buffer. If the accumulated audio is not an exact
        // multiple of FRAME_SIZE (1280 samples / 80 ms), keep the remainder for the next call.
        if (accumulatedSamples + data.size >= FRAME_SIZE) {
            // The whole-frame part is buffered now and the rest waits for the next call. For
            // example, with 0 accumulated and a 2000-sample chunk, 1280 samples are appended and
            // 720 are kept.
            val remainder = (accumulatedSamples + data.size) % FRAME_SIZE
            if (remainder != 0) {
                rawBuffer.append(data.copyOfRange(0, data.size - remainder))
                accumulatedSamples += data.size - remainder
                rawDataRemainder = data.copyOfRange(data.size - remainder, data.size)
            } else {
                rawBuffer.append(data)
                accumulatedSamples += data.size
            }
        } else {
            accumulatedSamples += data.size
            rawBuffer.append(data)
        }

        // Only compute embeddings when we have whole frames (multiples of 1280 samples = 80 ms).
        if (accumulatedSamples >= FRAME_SIZE && accumulatedSamples % FRAME_SIZE == 0) {
            streamingMelspectrogram(accumulatedSamples)

            // Emit one embedding per 80 ms frame over the latest 76 mel rows, stepping back 8 rows per frame.
            for (frame in (0 until accumulatedSamples / FRAME_SIZE).reversed()) {
                // ndx is the end index (exclusive) of the mel window
                val ndx = melBuffer.size - 8 * frame
                val start = ndx - MEL_ROWS_INIT
                // The start >= 0 check skips a window while melBuffer holds fewer rows than the
                // window needs.
                if (ndx - start == MEL_ROWS_INIT && start >= 0 && ndx <= melBuffer.size) {
                    val window = FloatArray(MEL_ROWS_INIT * MEL_COLS)
                    repeat(MEL_ROWS_INIT) { i ->
                        System.arraycopy(melBuffer[start + i], 0, window, i * MEL_COLS, MEL_COLS)
                    }
                    featureBuffer.add(computeEmbedding(window))
                }
            }
            // Resetting here means the frame check above only passes again after another whole
            // multiple of FRAME_SIZE has been buffered.
            accumulatedSamples = 0
        }

        // Trim the feature buffer to the most recent FEATURE_BUFFER_MAX embeddings.
        if (featureBuffer.size > FEATURE_BUFFER_MAX) {
            val excess = featureBuffer.size - FEATURE_BUFFER_MAX
            repeat(excess) { featureBuffer.removeAt(0) }
        }
    }

    private fun streamingMelspectrogram(nSamples: Int) {
        // Pull 480 extra samples of earlier audio, compute mel,
        // then append to the persistent buffer.
        val audio = rawBuffer.last(nSamples + 480)
        val newMel = computeMel(audio)
        melBuffer.addAll(newMel)
        // Trim to a fixed maximum so the buffer does not grow unbounded.
        if (melBuffer.size > MEL_BUFFER_MAX) {
            val excess = melBuffer.size - MEL_BUFFER_MAX
            repeat(excess) { melBuffer.removeAt(0) }
        }
    }

    private fun computeMel(audioInt16: ShortArray): List<FloatArray> {
        if (audioInt16.isEmpty()) return emptyList()

        val audio = FloatArray(audioInt16.size) { audioInt16[it].toFloat() }
        val inputTensor = OnnxTensor.createTensor(
            environment,
            FloatBuffer.wrap(audio),
            longArrayOf(1, audio.size.toLong()),
        )
        inputTensor.use { input ->
            val result = melSession.run(mapOf("input" to input))
            val output = result.get("output").get() as OnnxTensor
            val fb = output.floatBuffer
            // Any trailing values that do not fill a whole row of MEL_COLS are dropped.
            val rows = fb.capacity() / MEL_COLS
            val rowsList = ArrayList<FloatArray>(rows)
            val flat = FloatArray(fb.capacity())
            fb.get(flat)
            // Rescale the mel output: x / 10 + 2.
            for (i in 0 until rows) {
                val arr = FloatArray(MEL_COLS)
                for (j in 0 until MEL_COLS) {
                    // For example, a raw value of -20 becomes 0 and a raw value of 0 becomes 2.
                    arr[j] = flat[i * MEL_COLS + j] / 10f + 2f
                }
                rowsList.add(arr)
            }
            // The rows were copied into Kotlin arrays, so the native output can be freed before
            // returning.
            output.close()
            result.close()
            return rowsList
        }
    }

    private fun computeEmbedding(window76x32: FloatArray): FloatArray {
        return computeEmbeddings(listOf(window76x32)).first()
    }

    private fun computeEmbeddings(windows76x32: List<FloatArray>): List<FloatArray> {
        // Batch inference over all windows at once.
        // Input shape: [N, 76, 32, 1]. Output: N rows of 96 values.
        val batchSize = windows76x32.size
        val flat = FloatArray(batchSize * MEL_ROWS_INIT * MEL_COLS)
        windows76x32.forEachIndexed { batchIdx, window ->
            System.arraycopy(window, 0, flat, batchIdx * MEL_ROWS_INIT * MEL_COLS, MEL_ROWS_INIT * MEL_COLS)
        }
        val shape = longArrayOf(
            batchSize.toLong(),
            MEL_ROWS_INIT.toLong(),
            MEL_COLS.toLong(),
            1L,
        )
        val inputTensor = OnnxTensor.createTensor(
            environment,
            FloatBuffer.wrap(flat),
            shape,
        )
        inputTensor.use { input ->
            val result = embeddingSession.run(mapOf("input_1" to input))
            val output = result.get("conv2d_19").get() as OnnxTensor
            val fb = output.floatBuffer
            val out = FloatArray(fb.capacity())
            fb.get(out)
            val embeddings = ArrayList<FloatArray>(batchSize)
            for (i in 0 until batchSize) {
                val embedding = FloatArray(EMBEDDING_DIM)
                // This expects the model to return at least batchSize * 96 floats. With fewer,
                // arraycopy throws.
                System.arraycopy(out, i * EMBEDDING_DIM, embedding, 0, EMBEDDING_DIM)
                embeddings.add(embedding)
            }
            output.close()
            result.close()
            return embeddings
        }
    }

    private fun classify(): Float {
        // Below 16 embeddings there is no full classifier window, so the score is 0.
        if (featureBuffer.size < CLASSIFIER_INPUT_ROWS) return 0f

        // Concatenate the latest 16 embedding rows.
        val flat = FloatArray(CLASSIFIER_INPUT_ROWS * EMBEDDING_DIM)
        val start = featureBuffer.size - CLASSIFIER_INPUT_ROWS
        repeat(CLASSIFIER_INPUT_ROWS) { i ->
            System.arraycopy(featureBuffer[start + i], 0, flat, i * EMBEDDING_DIM, EMBEDDING_DIM)
        }
        val inputTensor = OnnxTensor.createTensor(
            environment,
            FloatBuffer.wrap(flat),
            longArrayOf(1, CLASSIFIER_INPUT_ROWS.toLong(), EMBEDDING_DIM.toLong()),
        )
        inputTensor.use { input ->
            // Resolve the classifier's actual tensor names at runtime,
            // falling back to "x.1" -> "53".
            val inputName = classifierSession.inputNames.firstOrNull() ?: "x.1"
            val outputName = classifierSession.outputNames.firstOrNull() ?: "53"
            return try {
                val result = classifierSession.run(mapOf(inputName to input))
                val output = result.get(outputName).get() as OnnxTensor
                val score = output.floatBuffer.get(0)
                output.close()
                result.close()
                score
            } catch (e: OrtException) {
                Timber.tag(TAG).w(e, "Classifier inference failed")
                0f
            }
        }
    }

    override fun close() {
        // Each close is wrapped on its own, so one failure does not stop the others from closing.
        runCatching { melSession.close() }
        runCatching { embeddingSession.close() }
        runCatching { classifierSession.close() }
        runCatching { sessionOptions.close() }
    }

    /** Simple fixed-size ring buffer for PCM samples. */
    private class RingBuffer(private val capacity: Int) {
        private val data = ShortArray(capacity)
        private var head = 0
        private var size = 0

        fun append(src: ShortArray) {
            for (sample in src) {
                // Once the buffer is full, each new sample overwrites the oldest one and head
                // moves forward, so only the latest capacity samples are kept.
                data[(head + size) % capacity] = sample
                if (size < capacity) size++ else head = (head + 1) % capacity
            }
        }

        fun last(n: Int): ShortArray {
            // Returns fewer than n samples, oldest first, when less audio has been buffered.
            val take = min(n, size)
            val out = ShortArray(take)
            for (i in 0 until take) {
                out[i] = data[(head + size - take + i) % capacity]
            }
            return out
        }
    }
}
