/*
 * Maps an artist entity to its name as a plain function value.
 */
package com.obdenix.music.ui.screens.library

import com.obdenix.music.db.entities.ArtistEntity

object ArtistEntityNameMapper : (ArtistEntity) -> String {
    override fun invoke(it: ArtistEntity): String = it.name
}
