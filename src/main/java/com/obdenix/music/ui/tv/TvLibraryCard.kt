/*
 * Immutable card model pairing display text and artwork with a kind and a click callback.
 */
package com.obdenix.music.ui.tv

internal data class TvLibraryCard(
    val id: String,
    val title: String,
    val subtitle: String,
    val thumbnail: String?,
    val source: String,
    val kind: TvObjKind,
    val meta: String = "",
    val onClick: () -> Unit = {},
)
