package com.obdenix.music.ui.screens

import kotlin.comparisons.compareValues

// Orders pairs by their Int first component
public class SortedByFirstComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        // Non-Pair input throws; a null first value sorts before any Int.
        val firstA = (a as Pair<*, *>).first as Int?
        val firstB = (b as Pair<*, *>).first as Int?
        return compareValues(firstA, firstB)
    }
}
