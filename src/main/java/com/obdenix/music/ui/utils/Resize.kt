package com.obdenix.music.ui.utils

// Asks the image host for a thumbnail of the given size: "=w<w>-h<h>" and "=s<size>" suffixes are
// rewritten; other urls are returned as they are.
fun String.resize(width: Int, height: Int): String {
    "=w\\d+-h\\d+".toRegex().find(this)?.let { return replaceRange(it.range, "=w$width-h$height") }
    "=s\\d+".toRegex().find(this)?.let { return replaceRange(it.range, "=s${maxOf(width, height)}") }
    return this
}
