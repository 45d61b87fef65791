package com.obdenix.music.playback

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Combines the given flows into one boolean flow that is `true` while any of them holds `true`.
 */
class CombinedBooleanFlow(private val flows: Array<Flow<*>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Emits only after every flow has emitted once; a null or non-Boolean value counts as
        // false.
        combine(*flows) { values ->
            values.any { it == true }
        }.collect(collector)
    }
}
