/*
 * Logs a throwable at error level through Timber, and the view models pass it as the failure
 * handler of their fetches.
 */
package com.obdenix.music.utils

import timber.log.Timber

fun reportException(throwable: Throwable) {
    Timber.e(throwable)
}
