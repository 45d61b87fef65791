package com.obdenix.music.ui.screens

import kotlin.comparisons.compareValues

/** Compares [Pair]s by their first component only (natural order). */
private class PairFirstComparator<T> : Comparator<Pair<Int, T>> {
    /**
     * The second components are ignored, so pairs with equal indexes compare as equal.
     */
    override fun compare(a: Pair<Int, T>, b: Pair<Int, T>) = compareValues(a.first, b.first)
}
