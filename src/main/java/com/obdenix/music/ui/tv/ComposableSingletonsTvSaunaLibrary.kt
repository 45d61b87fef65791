/*
 * Holds four composable lambdas that run as lazy-list items, and each one only calls
 * SaunaLibraryEmpty.
 */
package com.obdenix.music.ui.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Top-level vals are created once, so every caller shares this one lambda instance.
 */
internal val lambda2039899648: @Composable LazyItemScope.() -> Unit = {
  SaunaLibraryEmpty()
}

internal val lambda344886519: @Composable LazyItemScope.() -> Unit = {
  SaunaLibraryEmpty()
}

internal val lambda1563166136: @Composable LazyItemScope.() -> Unit = {
  SaunaLibraryEmpty()
}

internal val lambda1696683991: @Composable LazyItemScope.() -> Unit = {
  SaunaLibraryEmpty()
}
