/*
 * Reads the URL-encoded "query" argument of the current back-stack entry and decodes it as UTF-8.
 */
package com.obdenix.music

import java.net.URLDecoder

internal fun decodedSearchQuery(navBackStackEntry: androidx.compose.runtime.State<androidx.navigation.NavBackStackEntry?>): String {
    val encodedQuery = navBackStackEntry.value?.arguments?.getString("query")!!
    return try {
        URLDecoder.decode(encodedQuery, "UTF-8")
    } catch (_: IllegalArgumentException) {
        encodedQuery
    }
}
