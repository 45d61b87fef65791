/*
 * Names the three style variants a TV button can take.
 */
package com.obdenix.music.ui.tv

enum class TvButtonVariant { Default, Primary, Accent }
