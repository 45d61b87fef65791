/*
 * Hilt view model that keeps an injected ListenTogetherManager as its only field and adds no
 * methods.
 */
package com.obdenix.music.viewmodels

import androidx.lifecycle.ViewModel
import com.obdenix.music.listentogether.ListenTogetherManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ListenTogetherViewModel
@Inject
constructor(
    private val listenTogetherManager: ListenTogetherManager,
) : ViewModel()
