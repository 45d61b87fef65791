/*
 * Each getter calls skin() on every read instead of caching, so callers get whatever skin()
 * returns at that moment, including after the skin changes.
 */
package com.obdenix.music.ui.tv

import androidx.compose.animation.core.CubicBezierEasing

/** Motion easings and durations read from the current skin. */
object TvMotion {

    val spring: CubicBezierEasing get() = skin().spring

    val smooth: CubicBezierEasing get() = skin().smooth

    val pressMs: Int get() = skin().pressMs

    val pageMs: Int get() = skin().pageMs

    val detailMs: Int get() = skin().detailMs

    val sheetMs: Int get() = skin().sheetMs

    val queueMs: Int get() = skin().queueMs
    val drawerMs: Int get() = skin().drawerMs
    val spinMs: Int get() = skin().spinMs
    val heroSpinMs: Int get() = skin().heroSpinMs
}
