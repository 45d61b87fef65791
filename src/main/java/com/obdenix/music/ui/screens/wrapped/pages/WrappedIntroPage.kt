// Host of ComposableSingletons$WrappedIntroKt: the file keeps another name so the compiler's own singletons class doesn't clash.
package com.obdenix.music.ui.screens.wrapped.pages

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.obdenix.music.ui.screens.wrapped.pages.`ComposableSingletons$WrappedIntroKt` as Singletons

// The first page: the year outlined behind the logo, the title and a button to the next page.
@Composable
fun WrappedIntro(visible: Boolean, onStart: () -> Unit) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        BoxWithConstraints(Modifier.fillMaxSize().alpha(0.15f), contentAlignment = Alignment.Center, content = Singletons.`lambda$774047393`)
        Column(
            Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            AnimatedVisibility(visible, enter = fadeIn(), content = Singletons.`lambda$900593811`)
            AnimatedVisibility(visible, enter = fadeIn() + slideInVertically { it / 2 }, content = Singletons.`lambda$-1703193846`)
            AnimatedVisibility(visible, enter = fadeIn(), content = Singletons.`lambda$-539612661`)
            Button(
                onClick = onStart,
                colors = ButtonDefaults.buttonColors(containerColor = Color.White),
                content = Singletons.`lambda$1858231949`,
            )
        }
    }
}

// One line of [text] at the largest size up to [style]'s that fits; drawn once the size is found.
@Composable
fun AutoResizingText(text: String, modifier: Modifier = Modifier, style: TextStyle) {
    var fitted by remember(text, style) { mutableStateOf(style) }
    var ready by remember(text, style) { mutableStateOf(false) }
    Text(
        text = text,
        modifier = modifier.drawWithContent { if (ready) drawContent() },
        style = fitted,
        maxLines = 1,
        softWrap = false,
        onTextLayout = { result ->
            // shrink by a tenth until nothing overflows
            if (result.didOverflowWidth || result.didOverflowHeight) fitted = fitted.copy(fontSize = fitted.fontSize * 0.9f)
            else ready = true
        },
    )
}
