/*
 * Gives null for any argument at all.
 */
package com.obdenix.music.ui.screens.library

object LibraryMixScreenLambda15Group6ItemsNull : Function1<Any?, Nothing?> {

    override operator fun invoke(it: Any?): Nothing? = null
}
