/*
 * Sort orders for playlists; the stored choice is an enum name.
 */
package com.obdenix.music.constants

enum class PlaylistSortType { CREATE_DATE, NAME, SONG_COUNT, LAST_UPDATED }
