/*
 * Key function that ignores its argument and always returns null.
 */
package com.obdenix.music.ui.screens.equalizer.wizard

internal object ModelSelectionStepDefaultKey : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? = null
}
