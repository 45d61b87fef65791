package com.obdenix.music.ui.theme

/** Event vocabulary — one constant per haptic moment. */
enum class HapticKind { CLICK, NAV, PLAY_PAUSE, TICK, STRONG, CONFIRM, ERROR }
