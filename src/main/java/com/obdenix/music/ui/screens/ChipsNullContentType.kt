package com.obdenix.music.ui.screens

// Default content type: every item shares the same (null) type.
internal object ChipsNullContentType : (Any?) -> Any? {
    /**
     * Returning null for every chip gives them one shared type, so any composition can be reused.
     */
    override fun invoke(item: Any?) = null
}
