package com.obdenix.music.ui.tv

/** Default `contentType` for `items()`: every item gets a null content type. */
object SaunaSquareShelfItemsDefault1 : Function1<TvShelfItem, Any?> {
    /**
     * Null puts every shelf item under one shared content type.
     */
    override fun invoke(item: TvShelfItem): Any? = null
}
