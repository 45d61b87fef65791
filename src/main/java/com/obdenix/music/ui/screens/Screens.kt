package com.obdenix.music.ui.screens

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.obdenix.music.R

/** The navigation bar's tabs: each one's title, icons (plain and pixel style) and the route it opens. */
sealed class Screens(
    @StringRes val titleId: Int,
    @DrawableRes val iconIdInactive: Int,
    @DrawableRes val iconIdActive: Int,
    val route: String,
    @DrawableRes val pixelIconIdInactive: Int = iconIdInactive,
    @DrawableRes val pixelIconIdActive: Int = iconIdActive,
) {
    data object Home : Screens(R.string.home, R.drawable.home_outlined, R.drawable.home_filled, "home")
    data object Search : Screens(R.string.search, R.drawable.search, R.drawable.search, "search_input")
    data object Library : Screens(R.string.filter_library, R.drawable.library_music_outlined, R.drawable.library_music_filled, "library")
}
