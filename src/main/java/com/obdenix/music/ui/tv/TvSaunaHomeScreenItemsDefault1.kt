package com.obdenix.music.ui.tv

/** Default `contentType` for `items()`: every item gets a null content type. */
object TvSaunaHomeScreenItemsDefault1 : Function1<TvShelfItem, Any?> {
    /**
     * A null type for all items lets them share reusable layouts.
     */
    override fun invoke(item: TvShelfItem): Any? = null
}
