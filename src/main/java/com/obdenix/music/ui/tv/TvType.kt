package com.obdenix.music.ui.tv

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.obdenix.music.ui.theme.TvDisplay
import com.obdenix.music.ui.theme.TvMono

/**
 * TV type scale.
 *
 * Display styles are set in [TvDisplay]; the utility copy runs in
 * [TvMono] with its own letter spacing.
 */
object TvType {

  /** 60sp — hero (`-4.6sp` tracked). */
  val hero = TextStyle(
    fontSize = 60.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = TvDisplay,
    letterSpacing = (-4.6).sp,
    lineHeight = 46.sp,
  )

  /** 40sp — page title (`-2.8sp`). */
  val pageTitle = TextStyle(
    fontSize = 40.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = TvDisplay,
    letterSpacing = (-2.8).sp,
    lineHeight = 34.sp,
  )

  /** 28sp — banner title (`-1.6sp`). */
  val bannerTitle = TextStyle(
    fontSize = 28.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = TvDisplay,
    letterSpacing = (-1.6).sp,
    lineHeight = 25.sp,
  )

  /** 34sp — artist page hero headline (`-2.2sp`). */
  val artistHero = TextStyle(
    fontSize = 34.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = TvDisplay,
    letterSpacing = (-2.2).sp,
    lineHeight = 29.sp,
  )

  /** 24sp — player header title. */
  val playerTitle = TextStyle(
    fontSize = 24.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = TvDisplay,
    letterSpacing = (-1.2).sp,
    lineHeight = 24.sp,
  )

  /** 17sp — section title (`-0.4sp`). */
  val sectionTitle = TextStyle(
    fontSize = 17.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = TvDisplay,
    letterSpacing = (-0.4).sp,
    lineHeight = 20.sp,
  )

  /** 13sp — grid item title. */
  val itemTitle = TextStyle(
    fontSize = 13.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = TvDisplay,
    lineHeight = 16.sp,
  )

  /** 13sp — track row title. */
  val trackTitle = TextStyle(
    fontSize = 13.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = TvDisplay,
    lineHeight = 16.sp,
  )

  /** 13sp — body copy. */
  val body = TextStyle(
    fontSize = 13.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = TvDisplay,
    lineHeight = 20.sp,
  )

  /** 11sp — button label (`0.4sp` tracked). */
  val button = TextStyle(
    fontSize = 11.sp,
    fontWeight = FontWeight.SemiBold,
    fontFamily = TvDisplay,
    letterSpacing = 0.4.sp,
    lineHeight = 13.sp,
  )

  /** 10sp — mono eyebrow (`1.3sp` tracked). */
  val eyebrow = TextStyle(
    fontSize = 10.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = TvMono,
    letterSpacing = 1.3.sp,
    lineHeight = 12.sp,
  )

  /** 10sp — mono utility (`0.6sp`). */
  val mono = TextStyle(
    fontSize = 10.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = TvMono,
    letterSpacing = 0.6.sp,
    lineHeight = 13.sp,
  )

  /** 9sp — mono small. */
  val monoSm = TextStyle(
    fontSize = 9.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = TvMono,
    letterSpacing = 0.5.sp,
    lineHeight = 12.sp,
  )

  /** 8sp — mono extra-small. */
  val monoXs = TextStyle(
    fontSize = 8.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = TvMono,
    letterSpacing = 0.5.sp,
    lineHeight = 11.sp,
  )

  /** 22sp — stat number (mono). */
  val statNumber = TextStyle(
    fontSize = 22.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = TvMono,
    lineHeight = 24.sp,
  )

  /** 11sp — mono digits for elapsed / total timestamps. */
  val time = TextStyle(
    fontSize = 11.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = TvMono,
    lineHeight = 13.sp,
  )

  /**
   * 15sp — synced lyrics body copy. Sits between [body] (13) and
   * [bannerTitle] (28).
   */
  val lyrics = TextStyle(
    fontSize = 15.sp,
    fontWeight = FontWeight.Medium,
    fontFamily = TvDisplay,
    letterSpacing = (-0.2).sp,
    lineHeight = 22.sp,
  )
}
