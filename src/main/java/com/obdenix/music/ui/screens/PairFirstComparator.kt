/*
 * Orders pairs by their first integer, ignoring the second component.
 */
package com.obdenix.music.ui.screens

private class PairFirstComparator<T> : Comparator<Pair<Int, T>> {
    override fun compare(a: Pair<Int, T>, b: Pair<Int, T>): Int = compareValues(a.first, b.first)
}
