/*
 * Data class pairing one LongRange with a tease and a reveal string.
 */
package com.obdenix.music.ui.screens.wrapped

import kotlin.ranges.LongRange

data class MessagePair(val range: LongRange, val tease: String, val reveal: String)
