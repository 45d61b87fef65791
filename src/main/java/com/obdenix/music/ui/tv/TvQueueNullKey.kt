package com.obdenix.music.ui.tv

/** Stateless: `null` for every queue row. */
object TvQueueNullKey : Function1<Any?, Nothing?> {
    /**
     * Ignores its argument; every item yields null, whatever its type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
