/*
 * Returns null for every item, whatever is passed in.
 */
package com.obdenix.music.ui.screens.library

object LibraryMixScreenLambda15Group2ItemsNull : Function1<Any?, Nothing?> {

    override operator fun invoke(it: Any?): Nothing? = null
}
