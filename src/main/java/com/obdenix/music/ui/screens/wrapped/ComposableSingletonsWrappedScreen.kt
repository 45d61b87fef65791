/*
 * Holds prebuilt composable lambdas for the wrapped screen: one renders WrappedScreenContent, one
 * draws a back arrow with a localized description, and one draws nothing.
 */
package com.obdenix.music.ui.screens.wrapped

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.obdenix.music.R

internal val wrappedContentLambda: @Composable () -> Unit = @Composable {
    WrappedScreenContent()
}

/**
 * The tint is fixed to white, so it overrides the theme's content color.
 */
internal val backIconLambda: @Composable () -> Unit = @Composable {
    Icon(
        painterResource(R.drawable.arrow_back),
        contentDescription = stringResource(R.string.back_button_desc),
        tint = Color.White,
    )
}

// Intentionally renders nothing.
internal val emptyContentLambda: @Composable () -> Unit = @Composable {
}
