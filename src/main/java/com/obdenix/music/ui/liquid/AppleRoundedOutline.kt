package com.obdenix.music.ui.liquid

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/** Outline of the whole view with corners of [radius] px, for clipToOutline. */
class AppleRoundedOutline(private val radius: Float) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, radius)
    }
}
