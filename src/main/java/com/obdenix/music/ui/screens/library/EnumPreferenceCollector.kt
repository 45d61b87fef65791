/*
 * Turns each Preferences emission into an enum value and forwards it to the wrapped collector, so
 * a preference flow can be consumed as enum values.
 */
package com.obdenix.music.ui.screens.library

import androidx.datastore.preferences.core.Preferences

import com.obdenix.music.constants.GridItemSize

import kotlinx.coroutines.flow.FlowCollector

private class EnumPreferenceCollector<T : Enum<T>>(
    private val collector: FlowCollector<Enum<*>>,
    private val key: Preferences.Key<String>,
    private val defaultValue: Enum<*>,
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(
            value[key]?.let {
                try {
                    GridItemSize.valueOf(it)
                } catch (e: IllegalArgumentException) {
                    null
                }
            } ?: defaultValue
        )
    }
}
