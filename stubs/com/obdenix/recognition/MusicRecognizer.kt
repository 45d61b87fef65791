// Stands in for the music recognition service and its servers: it knows the songs of the YouTube Music
// stand-in's catalogue by the tone each one's audio file plays (innertube/audio), and finds a recording's
// dominant frequency among them.
package com.obdenix.recognition

import com.obdenix.innertube.Catalogue
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// A recognised track, as the service describes it.
data class RecognizedTrack(
    val trackId: String,
    val title: String,
    val artist: String,
    val album: String?,
    val coverArtUrl: String?,
    val youtubeVideoId: String?,
)

object MusicRecognizer {
    // frequencies searched (Hz)
    private const val LOWEST = 50
    private const val HIGHEST = 4000
    // a match lies within this share of the known tone's frequency
    private const val TOLERANCE = 0.03
    // quieter recordings (RMS of full scale) hold nothing to recognise
    private const val SILENCE = 0.01

    private val catalogue by lazy { Catalogue.load() }

    // Each tone's frequency, with the catalogue's first song that plays it: the one the service names.
    private val references: List<Pair<Double, RecognizedTrack>> by lazy {
        catalogue.songs.groupBy { catalogue.songEntry(it.id)!!.audio }.map { (audio, songs) ->
            val (samples, rate) = readWav(URL(Catalogue.audioUrl(audio)).readBytes())
            val song = songs.first()
            dominantFrequency(samples, rate) to RecognizedTrack(
                trackId = song.id,
                title = song.title,
                artist = song.artists.joinToString { it.name },
                album = song.album?.name,
                coverArtUrl = song.thumbnail.ifEmpty { null },
                youtubeVideoId = song.id,
            )
        }
    }

    // The track [samples] (16-bit mono at [sampleRate]) play; null when none matches.
    suspend fun recognize(samples: ShortArray, sampleRate: Int): Result<RecognizedTrack?> = withContext(Dispatchers.Default) {
        runCatching {
            val rms = sqrt(samples.sumOf { (it / 32768.0) * (it / 32768.0) } / samples.size.coerceAtLeast(1))
            if (rms < SILENCE) return@runCatching null
            val frequency = dominantFrequency(samples, sampleRate)
            references.firstOrNull { (reference, _) -> abs(frequency - reference) <= reference * TOLERANCE }?.second
        }
    }

    // The frequency (Hz, to 1 Hz) with the most power in the first second of [samples].
    internal fun dominantFrequency(samples: ShortArray, sampleRate: Int): Double {
        val n = minOf(samples.size, sampleRate)
        return (LOWEST..minOf(HIGHEST, sampleRate / 2)).maxBy { frequency ->
            // Goertzel: the power of one frequency
            val coefficient = 2 * cos(2 * PI * frequency / sampleRate)
            var previous = 0.0
            var beforePrevious = 0.0
            for (i in 0 until n) {
                val current = samples[i] + coefficient * previous - beforePrevious
                beforePrevious = previous
                previous = current
            }
            previous * previous + beforePrevious * beforePrevious - coefficient * previous * beforePrevious
        }.toDouble()
    }

    // 16-bit PCM mono WAV: its samples and sample rate.
    private fun readWav(bytes: ByteArray): Pair<ShortArray, Int> {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val sampleRate = buffer.getInt(24)
        var offset = 12
        while (offset + 8 <= bytes.size) {
            val id = String(bytes, offset, 4, Charsets.US_ASCII)
            val size = buffer.getInt(offset + 4)
            if (id == "data") {
                val samples = ShortArray(size / 2) { buffer.getShort(offset + 8 + it * 2) }
                return samples to sampleRate
            }
            offset += 8 + size + (size and 1)
        }
        error("no data chunk")
    }
}
