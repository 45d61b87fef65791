package com.obdenix.music.viewmodels

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The charts page's view model. */
@HiltViewModel
class ChartsViewModel
@Inject
constructor() : ViewModel()
