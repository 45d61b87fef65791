/*
 * Sort orders for the album and artist lists.
 */
package com.obdenix.music.constants

enum class AlbumSortType { CREATE_DATE, NAME, YEAR }

enum class ArtistSortType { CREATE_DATE, NAME }
