/*
 * Builds a key lookup by index, or returns null when no key function is given.
 */
package com.obdenix.music.ui.tv

private fun rememberKey(items: List<Any?>, key: ((Any?) -> Any)?) =
    if (key != null) ArtistItemKey(key, items) else null
