package com.obdenix.music.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import com.obdenix.music.R

// The four-coloured "G": blue, green, yellow and red quarters of a ring, and the blue bar.
@Composable
fun GoogleLogo(modifier: Modifier = Modifier) {
    Canvas(modifier) {
        val stroke = size.minDimension * 0.2f
        val inset = stroke / 2
        val arc = Size(size.width - stroke, size.height - stroke)
        listOf(
            Color(0xFF4285F4) to (-10f to 55f),
            Color(0xFF34A853) to (45f to 90f),
            Color(0xFFFBBC05) to (135f to 70f),
            Color(0xFFEA4335) to (205f to 110f),
        ).forEach { (color, sweep) ->
            drawArc(color, sweep.first, sweep.second, false, Offset(inset, inset), arc, style = Stroke(stroke))
        }
        drawRect(Color(0xFF4285F4), Offset(size.width / 2, size.height / 2 - stroke / 2), Size(size.width / 2 - inset / 2, stroke))
    }
}

@Composable
fun SpotifyLogo(modifier: Modifier = Modifier) {
    Image(painterResource(R.drawable.spotify), contentDescription = null, modifier = modifier)
}
