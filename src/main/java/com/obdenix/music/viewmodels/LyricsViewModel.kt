/*
 * Hilt view model with no dependencies, state or methods of its own.
 */
package com.obdenix.music.viewmodels

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class LyricsViewModel
@Inject
constructor() : ViewModel()
