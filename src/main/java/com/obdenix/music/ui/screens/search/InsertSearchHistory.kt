/*
 * Saves the search query as a new search history entry through the database's query block.
 */
package com.obdenix.music.ui.screens.search

import com.obdenix.music.db.MusicDatabase
import com.obdenix.music.db.entities.SearchHistory

internal fun insertSearchHistory(database: MusicDatabase, searchQuery: String) {
    database.query {
        insert(SearchHistory(query = searchQuery))
    }
}
