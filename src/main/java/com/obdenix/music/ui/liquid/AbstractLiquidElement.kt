/*
 * Carries a liquid state and a configuration block into a modifier node, pushing both into the
 * node and re-invalidating its block whenever Compose replaces this element with an unequal one.
 */
package com.obdenix.music.ui.liquid

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

internal abstract class AbstractLiquidElement<N : AbstractLiquidNode>(
    protected val liquidState: LiquidState,
    protected val block: LiquidScope.() -> Unit,
) : ModifierNodeElement<N>() {
    override fun update(node: N) {
        node.setLiquidState(liquidState)
        node.setBlock(block)
        node.invalidateLiquidBlock()
    }

    override fun InspectorInfo.inspectableProperties() {
        name = "Liquid"
        properties["block"] = block
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbstractLiquidElement<*>) return false

        // Comparison is by identity, not structure: a freshly created lambda or state object makes
        // two elements unequal, which leads Compose to call update.
        if (liquidState !== other.liquidState) return false
        if (block !== other.block) return false

        return true
    }

    override fun hashCode(): Int {
        var result = liquidState.hashCode()
        result = 31 * result + block.hashCode()
        return result
    }
}
