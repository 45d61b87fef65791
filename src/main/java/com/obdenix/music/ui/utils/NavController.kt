package com.obdenix.music.ui.utils

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination

/** Pops everything above the start screen (Home), so back leads out of the app. */
fun NavController.backToMain() {
    popBackStack(graph.findStartDestination().id, inclusive = false)
}
