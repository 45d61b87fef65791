/*
 * Declares the app's font families from bundled font resources. spaceGrotesk and inter each read
 * one variable font file. They create one Font entry per weight and set the wght axis to that same
 * number, so 600 fills both the 600 slot and axis value 600. The other families list a separate
 * static file for each weight.
 */
package com.obdenix.music.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight

import com.obdenix.music.R

private fun spaceGrotesk(weight: Int): Font =
    Font(
        resId = R.font.space_grotesk,
        weight = FontWeight(weight),
        variationSettings = FontVariation.Settings(FontVariation.weight(weight))
    )

val TvDisplay: FontFamily = FontFamily(
        spaceGrotesk(400),
        spaceGrotesk(500),
        spaceGrotesk(600),
        spaceGrotesk(700),
    )

val TvMono: FontFamily = FontFamily(
        Font(R.font.dm_mono_regular, FontWeight.Normal),
        Font(R.font.dm_mono_medium, FontWeight.Medium),
    )

val SaunaSerif: FontFamily =
    FontFamily(Font(R.font.instrument_serif_regular, FontWeight.Normal))

private fun inter(weight: Int): Font =
    Font(
        resId = R.font.inter,
        weight = FontWeight(weight),
        variationSettings = FontVariation.Settings(FontVariation.weight(weight)),
    )

val SaunaSans: FontFamily = FontFamily(
    inter(400),
    inter(500),
    inter(600),
    inter(700),
)

val bbhBartle: FontFamily =
    FontFamily(Font(R.font.bbh_bartle_regular, FontWeight.Normal))

val PressStart2P: FontFamily =
    FontFamily(Font(R.font.press_start_2p_regular, FontWeight.Normal))

val CicadaSans: FontFamily = FontFamily(
    Font(R.font.general_sans_regular, FontWeight.Normal),
    Font(R.font.general_sans_medium, FontWeight.Medium),
    Font(R.font.general_sans_semibold, FontWeight.SemiBold),
    Font(R.font.general_sans_bold, FontWeight.Bold),
)

/**
 * SemiBold and Bold both resolve to the cabinet_grotesk_bold file, so the SemiBold CicadaType
 * heading styles render with that bold face.
 */
val CicadaDisplay: FontFamily = FontFamily(
    Font(R.font.cabinet_grotesk_regular, FontWeight.Normal),
    Font(R.font.cabinet_grotesk_medium, FontWeight.Medium),
    Font(R.font.cabinet_grotesk_bold, FontWeight.SemiBold),
    Font(R.font.cabinet_grotesk_bold, FontWeight.Bold),
)
