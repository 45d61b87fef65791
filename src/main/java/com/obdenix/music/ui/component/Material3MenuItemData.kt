package com.obdenix.music.ui.component

import androidx.compose.material3.CardColors
import androidx.compose.runtime.Composable

/** One row of a [Material3MenuGroup]; [cardColors] overrides the group's card colours for it. */
data class Material3MenuItemData(
    val icon: (@Composable () -> Unit)? = null,
    val title: @Composable () -> Unit,
    val description: (@Composable () -> Unit)? = null,
    val trailingContent: (@Composable () -> Unit)? = null,
    val onClick: (() -> Unit)? = null,
    val cardColors: CardColors? = null,
)
