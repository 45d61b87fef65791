/*
 * Merges a fixed-order array of flows into a signal path state paired with the current media id.
 * combine waits until every source has emitted once. After that, it rebuilds the whole state from
 * the latest values whenever any source emits.
 */
package com.obdenix.music.playback

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Combines the preference flows and the current media id into the signal path state
 * paired with that media id.
 */
class SignalPathFlow(
    private val flows: Array<Flow<*>>,
) : Flow<Pair<SignalPathState, String?>> {
    override suspend fun collect(collector: FlowCollector<Pair<SignalPathState, String?>>) {
        // Positions are fixed, so the array needs at least 13 flows, and a wrong type at any read
        // index throws ClassCastException.
        combine(*flows) { values ->
            val os  = values[0] as Boolean
            val nf  = values[1] as Boolean
            val ec      = values[3]  as Boolean
            val norm    = values[4]  as Boolean
            val imm     = values[5]  as Boolean
            val spatial = values[6]  as Boolean
            val eightD  = values[7]  as Boolean
            val reverb  = values[8]  as Boolean
            val surr    = values[9]  as Boolean
            val hp      = values[10] as Boolean
            val normTgt = values[11] as Float
            val mediaId = values[12] as String?

            val spatialFx = buildList {
                if (imm)     add("IMMERSIVE")
                if (spatial) add("SPATIAL")
                if (eightD)  add("8D")
                if (reverb)  add("REVERB")
                if (surr)    add("SURROUND")
                if (hp)      add("HEADPHONE FX")
                if (norm)    add("NORMALIZE")
            }

            SignalPathState(
                os = os, nf = nf,
                equalizerEnabled = ec,
                spatialFx = spatialFx,
                normalizeTarget = normTgt,
            ) to mediaId
        }.collect(collector)
    }
}
