/*
 * Connects a LiquidState to a LiquefiableNode in the modifier chain: Compose creates the node
 * once, then calls update only when the new element is unequal to the old.
 */
package com.obdenix.music.ui.liquid

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.platform.InspectorInfo

/**
 * Modifier element that creates and updates a [LiquefiableNode] for a [LiquidState]
 */
internal class LiquefiableElement(
    private val liquidState: LiquidState,
) : ModifierNodeElement<LiquefiableNode>() {
    override fun create(): LiquefiableNode =
        LiquefiableNode(liquidState = liquidState)

    override fun InspectorInfo.inspectableProperties() {
        name = "Liquefiable"
    }

    override fun update(node: LiquefiableNode) = node.run {
        this.liquidState = this@LiquefiableElement.liquidState
    }

    override fun hashCode(): Int {
        return liquidState.hashCode()
    }

    /**
     * Identity comparison, matching hashCode, means reusing the same state object skips update.
     */
    override fun equals(other: Any?): Boolean {
        return other is LiquefiableElement &&
                liquidState === other.liquidState
    }
}
