/*
 * Holds the injected SyncUtils for the account settings page and declares no state or methods of
 * its own.
 */
package com.obdenix.music.viewmodels

import androidx.lifecycle.ViewModel
import com.obdenix.music.utils.SyncUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The account settings page's view model. */
@HiltViewModel
class AccountSettingsViewModel
@Inject
constructor(
    private val syncUtils: SyncUtils,
) : ViewModel()
