/*
 * Each composable lays out one stat row: a short label, a progress bar taking the leftover width,
 * and a rounded current/max readout. The two differ only in label text and grey shades, and both
 * hand the bar a percentage computed from the raw values.
 */
package com.obdenix.music.ui.theme

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

// Pixel-style health bar: a label, a progress bar and a "current/max" readout in one row.
@Composable
fun HealthBar(
    hp: Float,
    maxHp: Float,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "HP",
            style = pixelTextStyle(10, greyColor = PixelColors.MediumGrey),
        )
        // The value is a 0–100 percentage while hp stays within 0..maxHp, so hp 45 of maxHp 60
        // gives 45 / 60 * 100 = 75. weight(1f) makes the bar fill the width left after both texts
        // and the 8dp gaps.
        PixelProgressBar(
            hp / maxHp * 100f,
            PixelColors.MediumGrey,
            modifier = Modifier.weight(1f),
        )
        // roundToInt rounds ties upward, so 45.5/60.4 reads "46/60".
        Text(
            text = "${hp.roundToInt()}/${maxHp.roundToInt()}",
            style = pixelTextStyle(8, greyColor = PixelColors.LightGrey),
        )
    }
}

// Pixel-style mana bar: a label, a progress bar and a "current/max" readout in one row.
@Composable
fun ManaBar(
    mana: Float,
    maxMana: Float,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "MP",
            style = pixelTextStyle(10, greyColor = PixelColors.DarkGrey),
        )
        // Same percentage as the health bar: mana 30 of 120 gives 25.
        PixelProgressBar(
            mana / maxMana * 100f,
            PixelColors.DarkGrey,
            modifier = Modifier.weight(1f),
        )
        Text(
            text = "${mana.roundToInt()}/${maxMana.roundToInt()}",
            style = pixelTextStyle(8, greyColor = PixelColors.LightGrey),
        )
    }
}
