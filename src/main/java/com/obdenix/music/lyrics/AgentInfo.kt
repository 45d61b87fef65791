/*
 * Holds an agent's type, name and alias for kotlinx serialization.
 */
package com.obdenix.music.lyrics

import kotlinx.serialization.Serializable

/**
 * Null defaults let decoding succeed when any field is absent.
 */
@Serializable
data class AgentInfo(
    val type: String? = null,
    val name: String? = null,
    val alias: String? = null,
)
