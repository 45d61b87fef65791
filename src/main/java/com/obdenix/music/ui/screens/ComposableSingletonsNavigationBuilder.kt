/*
 * Holds navigation destination bodies as composable lambda values in a singleton object, each
 * rendering one screen from its back stack entry. Two of them branch on the global
 * CicadaThemeState value, showing the SAUNA variant when it matches and the standard TV screen
 * otherwise. Screens given savedStateHandle read the saved state of that back stack entry.
 */
package com.obdenix.music.ui.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.obdenix.music.constants.darkModeKey
import com.obdenix.music.constants.pureBlackKey
import com.obdenix.music.ui.screens.settings.DarkMode
import com.obdenix.music.utils.rememberEnumPreference
import com.obdenix.music.utils.rememberPreference

internal object ComposableSingletonsNavigationBuilder {
    @JvmField
    @Suppress("ktlint:standard:backing-property-naming")
    val lambda1601251074: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, backStackEntry ->
        com.obdenix.music.ui.tv.TvSearchResultsScreen(backStackEntry.savedStateHandle)
    }

    /**
     * Unlike the other entries, this one takes only the back stack entry, and it ignores it.
     */
    @JvmField
    @Suppress("ktlint:standard:backing-property-naming")
    val lambda162980620: @Composable (NavBackStackEntry) -> Unit = { backStackEntry ->
        com.obdenix.music.ui.screens.cicada.CicadaImmersiveScreen()
    }

    /**
     * The theme check runs on each recomposition, so a change to CicadaThemeState swaps the
     * library screen in place.
     */
    @JvmField
    @Suppress("ktlint:standard:backing-property-naming")
    val lambda1119496585: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, _ ->
        if (com.obdenix.music.ui.tv.CicadaThemeState.value ==
            com.obdenix.music.ui.tv.CicadaThemeMode.SAUNA
        ) {
            com.obdenix.music.ui.tv.TvSaunaLibraryScreen()
        } else {
            com.obdenix.music.ui.tv.TvLibraryScreen()
        }
    }

    @JvmField
    @Suppress("ktlint:standard:backing-property-naming")
    val lambda2550918: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, _ ->
        com.obdenix.music.ui.screens.wrapped.WrappedScreen()
    }

    @JvmField
    @Suppress("ktlint:standard:backing-property-naming")
    val lambda1906800632: @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit = { _, backStackEntry ->
        val (pureBlack) = rememberPreference(pureBlackKey, defaultValue = false)
        val (darkMode) = rememberEnumPreference(key = darkModeKey, defaultValue = DarkMode.AUTO)

        val systemInDarkTheme = isSystemInDarkTheme()
        val useDarkTheme =
            remember(darkMode, systemInDarkTheme) {
                // With AUTO the system setting decides; with ON the result is true even on a light
                // system; any other value gives false.
                if (darkMode == DarkMode.AUTO) systemInDarkTheme else darkMode == DarkMode.ON
            }

        val isAmoledPureActive = remember(pureBlack, useDarkTheme) { pureBlack && useDarkTheme }

        if (com.obdenix.music.ui.tv.CicadaThemeState.value ==
            com.obdenix.music.ui.tv.CicadaThemeMode.SAUNA
        ) {
            com.obdenix.music.ui.tv.TvSaunaSearchScreen(backStackEntry.savedStateHandle)
        } else {
            com.obdenix.music.ui.tv.TvSearchScreen(isAmoledPureActive, backStackEntry.savedStateHandle)
        }
    }
}
