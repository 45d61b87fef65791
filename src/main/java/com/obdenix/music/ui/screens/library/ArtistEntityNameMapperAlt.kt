/*
 * Maps an artist entity to its name, the same result as ArtistEntityNameMapper.
 */
package com.obdenix.music.ui.screens.library

import com.obdenix.music.db.entities.ArtistEntity

object ArtistEntityNameMapperAlt : (ArtistEntity) -> String {
    override fun invoke(it: ArtistEntity): String = it.name
}
