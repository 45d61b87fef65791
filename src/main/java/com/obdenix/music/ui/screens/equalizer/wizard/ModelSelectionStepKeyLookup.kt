/*
 * Turns a list position into the key that key computes for that DeviceModel; out-of-range
 * positions throw.
 */
package com.obdenix.music.ui.screens.equalizer.wizard

internal class ModelSelectionStepKeyLookup(
    private val key: (Any?) -> Any,
    private val items: List<DeviceModel>,
) : Function1<Int, Any?> {
    override fun invoke(uiIndex: Int): Any? = key(items[uiIndex])
}
