// Stands in for the YouTube Music client's helpers (com.obdenix.innertube.utils).
package com.obdenix.innertube.utils

/** Parses a Cookie header ("a=1; b=2") into name to value; pairs without a name are skipped. */
fun parseCookieString(cookie: String): Map<String, String> =
    cookie.split(";")
        .mapNotNull { part ->
            val eq = part.indexOf('=')
            if (eq <= 0) return@mapNotNull null
            val name = part.substring(0, eq).trim()
            if (name.isEmpty()) null else name to part.substring(eq + 1).trim()
        }
        .toMap()
