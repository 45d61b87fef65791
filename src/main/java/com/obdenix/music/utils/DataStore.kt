/*
 * Gives the app one preferences store named settings, with blocking reads for plain code and
 * Compose states that show a stored value and write changes back in a coroutine. The enum variant
 * keeps an enum by its name on top of the string preference.
 */
package com.obdenix.music.utils

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

// The app's one preference store.
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

// Blocking reads, for callers outside coroutines.
operator fun <T> DataStore<Preferences>.get(key: Preferences.Key<T>): T? =
    runBlocking(Dispatchers.IO) { data.first()[key] }

/**
 * Returns defaultValue when the key has no stored value.
 */
fun <T> DataStore<Preferences>.get(key: Preferences.Key<T>, defaultValue: T): T =
    get(key) ?: defaultValue

// A state that follows the stored value and writes what is set on it.
@Composable
fun <T> rememberPreference(key: Preferences.Key<T>, defaultValue: T): MutableState<T> {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // The mapped flow is remembered per key, capturing defaultValue then, and skips repeated
    // values; its starting value comes from a blocking read, so the first frame shows the stored
    // value rather than the default.
    val state = remember(key) {
        context.dataStore.data.map { it[key] ?: defaultValue }.distinctUntilChanged()
    }.collectAsState(context.dataStore[key] ?: defaultValue)

    // Setting value only launches an edit, so reads keep the old value until the store emits the
    // new one.
    return remember(key) {
        object : MutableState<T> {
            override var value: T
                get() = state.value
                set(value) {
                    coroutineScope.launch {
                        context.dataStore.edit { it[key] = value }
                    }
                }

            override fun component1() = value

            override fun component2(): (T) -> Unit = { value = it }
        }
    }
}

// As rememberPreference, for an enum stored by name; an unknown name reads as defaultValue.
@Composable
inline fun <reified E : Enum<E>> rememberEnumPreference(key: Preferences.Key<String>, defaultValue: E): MutableState<E> {
    val (name, setName) = rememberPreference(key, defaultValue.name)
    // A stored name not found in E reads as defaultValue. The object is rebuilt whenever the
    // parsed value changes, since its getter returns that captured value.
    val current = runCatching { enumValueOf<E>(name) }.getOrDefault(defaultValue)
    return remember(key, current) {
        object : MutableState<E> {
            override var value: E
                get() = current
                set(value) = setName(value.name)

            override fun component1() = this.value

            override fun component2(): (E) -> Unit = { this.value = it }
        }
    }
}
