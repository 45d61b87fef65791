/*
 * Bundles an entry's text, nullable thumbnail, kind and click action; meta defaults to empty and
 * onClick to a no-op.
 */
package com.obdenix.music.ui.tv

data class TvShelfItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val thumbnail: String?,
    val source: String,
    val kind: TvObjKind,
    val meta: String = "",
    val onClick: () -> Unit = {},
)
