package com.obdenix.music.ui.screens.library

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obdenix.music.ui.theme.GlassColors
import com.obdenix.music.ui.theme.GlassType
import com.obdenix.music.ui.theme.LocalGlassMode
import com.obdenix.music.ui.theme.LocalPixelMode
import com.obdenix.music.ui.theme.PixelColors
import com.obdenix.music.ui.theme.pixelTextStyle

internal object ComposableSingletonsLibraryMixScreen {
    /**
     * Header item for the list. Both mode flags are read on every composition, and glass mode is
     * checked first, so when glass and pixel mode are both on, the glass layout wins and the pixel
     * style is never used.
     */
    @JvmField
    var `lambda-1`: @Composable LazyItemScope.() -> Unit = {
        val pixelMode = LocalPixelMode.current
        val glassMode = LocalGlassMode.current
        if (glassMode.value) {
            // The glass header stacks a small gold eyebrow label above the title. Its padding
            // matches the plain header's, so the rows below line up the same in every mode.
            Column(
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 4.dp)
            ) {
                Text(
                    text = "YOUR COLLECTION",
                    style = GlassType.Eyebrow,
                    color = GlassColors.Gold
                )
                // Fixed 6.dp gap between the eyebrow and the title in the glass header.
                Spacer(Modifier.height(6.dp))
                Text(
                    text = "Library",
                    style = GlassType.DisplayL,
                    color = GlassColors.Ink
                )
            }
        } else {
            // Outside glass mode there is a single title. Both its style and its color switch on
            // pixelMode, so the two always change together.
            Text(
                text = "Library",
                style = if (pixelMode.value) {
                    pixelTextStyle(28, greyColor = PixelColors.White)
                } else {
                    // copy keeps the theme's headline size and font and changes only the weight to
                    // bold.
                    MaterialTheme.typography.headlineLarge.copy(fontWeight = FontWeight.Bold)
                },
                color = if (pixelMode.value) PixelColors.White else GreetingColor,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 20.dp, bottom = 4.dp)
            )
        }
    }

    /**
     * Empty-state item. The Box fills the width so that Center alignment centers the message
     * horizontally, and the 48.dp top padding pushes it down from the header.
     */
    @JvmField
    var `lambda-2`: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier.fillMaxWidth().padding(top = 48.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "Your library is empty. Start listening!",
                color = SubtitleColor,
                style = MaterialTheme.typography.bodyLarge
            )
        }
    }

    /**
     * Blank item that only adds 32.dp of vertical space to the list.
     */
    @JvmField
    var `lambda-3`: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(32.dp))
    }

    /**
     * Pixel-styled "See all" label, with extra letter spacing and bold weight.
     */
    @JvmField
    var `lambda-4`: @Composable () -> Unit = {
        Text(
            text = "See all",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = PixelColors.LightGrey,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            letterSpacing = 1.sp
        )
    }

    /**
     * Variant of the "See all" label with SeeAllColor, semibold weight and default letter spacing.
     * Its padding matches the pixel label, so switching between the two does not shift the layout.
     */
    @JvmField
    var `lambda-5`: @Composable () -> Unit = {
        Text(
            text = "See all",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
            color = SeeAllColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
