package com.obdenix.music.viewmodels

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** A browse page's view model; the page comes from the route. */
@HiltViewModel
class BrowseViewModel
@Inject
constructor(
    savedStateHandle: SavedStateHandle,
) : ViewModel()
