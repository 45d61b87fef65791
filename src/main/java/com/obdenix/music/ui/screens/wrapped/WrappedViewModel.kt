/*
 * Holds one year's wrapped result for the screen, loaded on demand through a DAO taken from the
 * application graph.
 */
package com.obdenix.music.ui.screens.wrapped

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class WrappedViewModel
@Inject
constructor() : ViewModel() {
    // null until the year's listening is read
    private val _wrapped = MutableStateFlow<WrappedManager.Wrapped?>(null)
    val wrapped: StateFlow<WrappedManager.Wrapped?> = _wrapped.asStateFlow()

    // Reads [year]'s listening once, through the app graph's DAO.
    fun load(context: Context, year: Int = LocalDateTime.now().year) {
        // Only a finished result for the same year stops a reload; while a load is still running,
        // the value stays null.
        if (_wrapped.value?.year == year) return
        // The constructor injects nothing, so the DAO comes through WrappedEntryPoint.
        val dao = EntryPointAccessors.fromApplication(context, WrappedEntryPoint::class.java).databaseDao()
        viewModelScope.launch {
            _wrapped.value = WrappedManager(dao, context.applicationContext).generate(year)
        }
    }
}
