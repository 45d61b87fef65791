/*
 * Maps an Artist to its name for use as display text.
 */
package com.obdenix.music.ui.tv

import com.obdenix.innertube.models.Artist

private val ArtistNameTransform: (Artist) -> CharSequence = { it.name }
