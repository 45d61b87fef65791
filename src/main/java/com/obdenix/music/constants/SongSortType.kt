/*
 * Enumerates four song sort keys: creation date, name, artist and play time.
 */
package com.obdenix.music.constants

enum class SongSortType { CREATE_DATE, NAME, ARTIST, PLAY_TIME }
