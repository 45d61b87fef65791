/*
 * Groups home items, which may mix variants, under one titled row.
 */
package com.velrabex.spotifywrapper

data class SpotifyHomeSection(val title: String, val items: List<SpotifyHomeItem>)
