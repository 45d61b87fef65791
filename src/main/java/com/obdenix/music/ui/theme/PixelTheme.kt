/*
 * Supplies shared pixel-art visuals for the UI: drawable ID lists, a text style builder and a
 * window-like card container. allCharacterDrawables joins the nine monster IDs and then the six
 * agent IDs, so indexes 0–8 are monsters and 9–14 are agents. pixelTextStyle turns a few flags
 * into a Compose TextStyle. PixelCard stacks a blue title bar over caller content inside a raised,
 * grey-filled frame.
 */
package com.obdenix.music.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obdenix.music.R

// Pixel monster drawable IDs
val monsterDrawables = listOf(
    R.drawable.pixel_monster_invader,
    R.drawable.pixel_monster_ghost,
    R.drawable.pixel_monster_dragon,
    R.drawable.pixel_monster_skull,
    R.drawable.pixel_monster_bat,
    R.drawable.pixel_monster_eye,
    R.drawable.pixel_monster_slime,
    R.drawable.pixel_monster_robot,
    R.drawable.pixel_monster_spider,
)

// Pixel agent drawable IDs
val agentDrawables = listOf(
    R.drawable.pixel_agent_0,
    R.drawable.pixel_agent_1,
    R.drawable.pixel_agent_2,
    R.drawable.pixel_agent_3,
    R.drawable.pixel_agent_4,
    R.drawable.pixel_agent_5,
)

// All character drawables: monsters followed by agents
val allCharacterDrawables = monsterDrawables + agentDrawables

/**
 * Builds the style from plain values: baseSize becomes sp and greyColor becomes the text color.
 * For example, pixelTextStyle(10, bold = false) gives 10.sp, Medium weight, the retro family and
 * white text.
 */
fun pixelTextStyle(
    baseSize: Int = 14,
    bold: Boolean = true,
    greyColor: Color = PixelColors.White,
    useRetroFont: Boolean = true,
): TextStyle {
    val fontSize = baseSize
    val fontFamily = if (useRetroFont) PressStart2P else FontFamily.Default
    val fontWeight = if (bold) FontWeight.Bold else FontWeight.Medium
    // Letter spacing is fixed at 2.sp whatever baseSize is, so smaller sizes get proportionally
    // wider spacing: 2 of 8 against 2 of 14.
    val letterSpacing = 2
    return TextStyle(
        color = greyColor,
        fontSize = fontSize.sp,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing.sp,
    )
}

// ── Pixel Card - Win9x ────────
@Composable
fun PixelCard(
    borderColor: Color = PixelColors.MediumGrey,
    bgColor: Color = PixelColors.Win95Grey,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The caller's modifier comes first in the chain, so its size or padding applies before
    // win95Raised and the background. The inner 2.dp padding comes after the background, which
    // keeps the grey fill under that margin around the title bar.
    Column(
        modifier = modifier
            .win95Raised(borderWidth = 2.dp)
            .background(bgColor, RoundedCornerShape(0.dp))
            .padding(2.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Window title bar
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(PixelColors.XpBlueDark)
                .padding(horizontal = 4.dp, vertical = 3.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Title bar buttons
            Row(
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Three identical 12.dp boxes form the title bar buttons, and Arrangement.End on
                // the parent row pushes them to the right edge. Here the background comes before
                // win95Raised, the reverse of the card's own order.
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .background(PixelColors.Win95Grey)
                        .win95Raised(borderWidth = 1.dp),
                )
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .background(PixelColors.Win95Grey)
                        .win95Raised(borderWidth = 1.dp),
                )
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .background(PixelColors.Win95Grey)
                        .win95Raised(borderWidth = 1.dp),
                )
            }
        }
        // Content
        Box(
            modifier = Modifier.fillMaxWidth().padding(6.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Content is drawn inside a full-width box with 6.dp padding, aligned to the top
            // start.
            content()
        }
    }
}
