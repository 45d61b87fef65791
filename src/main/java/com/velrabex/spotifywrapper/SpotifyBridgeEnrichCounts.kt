package com.velrabex.spotifywrapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Fans out `fetchCount` calls concurrently for the given id list, drops
 * missing or non-positive counts, and returns an {id -> count} map.
 */
internal class SpotifyBridgeEnrichCounts(
    private val zeroCount: List<Pair<String, Int>>,
    private val fetchCount: suspend (id: String) -> Int?,
) {
    /**
     * Every fetch starts before any await, so lookups overlap; a repeated id keeps its last kept
     * count.
     */
    suspend operator fun CoroutineScope.invoke(): Map<String, Int> = zeroCount
        .map { (id, _) ->
            async {
                id to fetchCount(id)
            }
        }
        .mapNotNull { deferred ->
            val (id, c) = deferred.await()
            // Null, zero or negative counts leave the id out.
            c?.takeIf { it > 0 }?.let { id to it }
        }
        .toMap()
}
