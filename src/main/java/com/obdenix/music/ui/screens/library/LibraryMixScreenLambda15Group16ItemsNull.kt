/*
 * Returns null for any item, whatever value is passed in.
 */
package com.obdenix.music.ui.screens.library

object LibraryMixScreenLambda15Group16ItemsNull : Function1<Any?, Nothing?> {

    override operator fun invoke(it: Any?): Nothing? = null
}
