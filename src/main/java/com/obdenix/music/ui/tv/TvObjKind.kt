/*
 * Tags what a card or item represents: song, album, playlist or artist.
 */
package com.obdenix.music.ui.tv

enum class TvObjKind { SONG, ALBUM, PLAYLIST, ARTIST }
