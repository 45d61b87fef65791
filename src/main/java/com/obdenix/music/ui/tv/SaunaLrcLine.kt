/*
 * Pairs one line of text with a timestamp in milliseconds.
 */
package com.obdenix.music.ui.tv

data class SaunaLrcLine(val timeMs: Long, val text: String)
