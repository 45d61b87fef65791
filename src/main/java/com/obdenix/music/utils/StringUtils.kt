package com.obdenix.music.utils

// "m:ss", or "h:mm:ss" from an hour up.
fun makeTimeString(duration: Long?): String {
    if (duration == null || duration < 0) return ""
    val totalSeconds = duration / 1000
    val hours = totalSeconds / 3600
    val minutes = totalSeconds / 60 % 60
    val seconds = totalSeconds % 60
    return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds) else "%d:%02d".format(minutes, seconds)
}

// Artist credits, blank names left out.
fun <T> List<T>.joinToArtistString(separator: String, transform: (T) -> CharSequence): String =
    map(transform).filter { it.isNotBlank() }.joinToString(separator)
