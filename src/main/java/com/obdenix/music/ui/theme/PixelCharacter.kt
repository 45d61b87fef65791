package com.obdenix.music.ui.theme

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * CompositionLocal holding the mutable pixel-mode flag, off by default.
 */
val LocalPixelMode: ProvidableCompositionLocal<MutableState<Boolean>> =
    staticCompositionLocalOf { mutableStateOf(false) }

// ═══════════════════════════════════════════════════════════════════════════
// PIXEL CHARACTERS (Monsters + Agents)
// ═══════════════════════════════════════════════════════════════════════════

/**
 * Renders a pixel character (monster or agent).
 * Deterministic given [seed] so the same index always picks the same character.
 *
 * @param seed Controls which character is selected.
 * @param size Display size of the sprite.
 */
@Composable
fun PixelCharacter(
    seed: Int = 0,
    size: Dp = 20.dp,
    modifier: Modifier = Modifier,
) {
    // Both drawable lists combined must be non-empty, or the modulo below throws
    // ArithmeticException. With total 10, seed 0 gives 31 % 10 = 1 and seed -5 gives -4, shifted
    // to 6.
    val total = allCharacterDrawables.size
    // Scale and offset the seed, wrapping negative remainders back into range
    val index = ((seed * 7 + 31) % total).let { if (it < 0) it + total else it }
    // Index is always within 0 until total, even when seed * 7 overflows Int and wraps negative.
    val drawableId = allCharacterDrawables[index]
    // Color.Unspecified keeps the sprite's own colors instead of the content tint.
    Icon(
        painter = painterResource(id = drawableId),
        contentDescription = null,
        modifier = modifier.size(size),
        tint = Color.Unspecified,
    )
}
