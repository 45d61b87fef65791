/*
 * Effect result that removes an observer from its owner's lifecycle when the enclosing
 * DisposableEffect is disposed.
 */
package com.obdenix.music.ui.tv

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class TvSaunaSearchDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() = lifecycleOwner.lifecycle.removeObserver(observer)
}
