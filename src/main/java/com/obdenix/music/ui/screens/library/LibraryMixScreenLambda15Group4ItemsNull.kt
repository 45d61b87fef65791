package com.obdenix.music.ui.screens.library

/**
 * Returns null for any argument.
 */
object LibraryMixScreenLambda15Group4ItemsNull : Function1<Any?, Nothing?> {

    override operator fun invoke(it: Any?): Nothing? = null
}
