package com.obdenix.music.ui.tv

/** Stateless: `null` content type regardless of input. */
object TvQueueNullContentType : Function1<Any?, Nothing?> {
    /**
     * Every item gets a null content type, whatever the input.
     */
    override fun invoke(item: Any?): Nothing? = null
}
