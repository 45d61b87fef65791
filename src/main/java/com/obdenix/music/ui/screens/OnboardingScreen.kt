/*
 * Shows a first-run screen that reveals a skip button, logo, title and two sign-in pills in a
 * timed sequence, then sends the user to the "home" route. Login state comes from two places: a
 * loop that reads SpotifyAuthManager.isLoggedIn once a second, and a stored InnerTube cookie
 * preference that is checked for "SAPISID". Both values set how each pill looks and feed an effect
 * that navigates home 500 ms after both are true. Each reveal flag sets the target of an animated
 * alpha or offset, applied through alpha and graphicsLayer modifiers, while an infinite transition
 * pulses a glow behind the logo.
 */
package com.obdenix.music.ui.screens

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.obdenix.music.constants.InnerTubeCookieKey
import com.obdenix.music.utils.rememberPreference
import com.velrabex.spotifywrapper.SpotifyAuthManager
import com.velrabex.spotifywrapper.SpotifyBridge
import kotlinx.coroutines.delay

/**
 * Minimal, unified onboarding for Cicada.
 *
 *  - Staggered entrance: skip → logo → title → YouTube pill → Spotify pill.
 *  - Navigation to home happens automatically only when BOTH platforms are connected.
 */
private val CicadaGreen = Color(0xFF1DB954)

@Composable
fun OnboardingScreen(navController: NavController) {
    val context = LocalContext.current
    // remember keeps one manager for as long as the screen stays in composition, so the polling
    // loop always reads the same instance.
    val spotifyAuth = remember { SpotifyAuthManager(context) }

    // Poll the Spotify login state once a second.
    var isSpotifyLoggedIn by remember { mutableStateOf(false) }
    // Keyed on Unit, so it starts once when the screen enters composition; leaving the screen
    // cancels the coroutine during its delay, which ends the otherwise endless loop.
    LaunchedEffect(Unit) {
        isSpotifyLoggedIn = spotifyAuth.isLoggedIn
        while (true) {
            isSpotifyLoggedIn = spotifyAuth.isLoggedIn
            delay(1000)
        }
    }
    // With the empty default, a missing cookie reads as logged out, because "" does not contain
    // the marker checked below.
    val ytCookie by rememberPreference(InnerTubeCookieKey, "")
    // Recomputed only when the stored cookie text changes; a change here also restarts the
    // auto-advance effect, which is keyed on this value.
    val isYouTubeLoggedIn = remember(ytCookie) { ytCookie.contains("SAPISID") }

    // Staggered entrance flags.
    var revealSkip by remember { mutableStateOf(false) }
    var revealLogo by remember { mutableStateOf(false) }
    var revealTitle by remember { mutableStateOf(false) }
    var revealYouTube by remember { mutableStateOf(false) }
    var revealSpotify by remember { mutableStateOf(false) }

    // Delays add up, so items appear at 0 ms (skip), 200 ms (logo), 500 ms (title), 750 ms
    // (YouTube pill) and 910 ms (Spotify pill).
    LaunchedEffect(Unit) {
        revealSkip = true
        delay(200); revealLogo = true
        delay(300); revealTitle = true
        delay(250); revealYouTube = true
        delay(160); revealSpotify = true
    }

    // Every fade goes from 0 to 1 once its flag turns true; flags never return to false, so each
    // animation runs at most once.
    val skipAlpha by animateFloatAsState(if (revealSkip) 1f else 0f, tween(600), label = "skipFade")

    // Logo entrance + breathing glow
    val logoScale by animateFloatAsState(if (revealLogo) 1f else 0.4f, spring(dampingRatio = 0.55f, stiffness = 260f), label = "logoSpring")
    // The logo fades in over 500 ms while its scale springs from 0.4 to 1; with a damping ratio of
    // 0.55 the spring overshoots past 1 before it settles.
    val logoAlpha by animateFloatAsState(if (revealLogo) 1f else 0f, tween(500), label = "logoFade")

    val infiniteTransition = rememberInfiniteTransition(label = "glow")
    // Swings between 0.85 and 1.15 over 2200 ms each way, a 4400 ms full cycle; applied to the 160
    // dp glow it spans about 136 to 184 dp, so it stays inside the 200 dp hero box.
    val glowPulse by infiniteTransition.animateFloat(
        initialValue = 0.85f,
        targetValue = 1.15f,
        animationSpec = infiniteRepeatable(tween(2200), RepeatMode.Reverse),
        label = "glowPulse"
    )
    // Uses the same timing as glowPulse, so the glow is most opaque when it is largest; times the
    // 0.55 gradient centre, the peak opacity runs from about 0.10 to 0.19.
    val glowAlpha by infiniteTransition.animateFloat(
        initialValue = 0.18f,
        targetValue = 0.34f,
        animationSpec = infiniteRepeatable(tween(2200), RepeatMode.Reverse),
        label = "glowAlpha"
    )

    val titleAlpha by animateFloatAsState(if (revealTitle) 1f else 0f, tween(900), label = "welcomeFade")
    // The offset is in pixels, because graphicsLayer translationY takes pixels; the block starts
    // 28 px low and springs up to 0.
    val titleOffset by animateFloatAsState(if (revealTitle) 0f else 28f, spring(dampingRatio = 0.8f, stiffness = 200f), label = "welcomeSlide")

    val ytAlpha by animateFloatAsState(if (revealYouTube) 1f else 0f, tween(700), label = "googlePillFade")
    // The pills start 36 px low with a slightly stiffer spring than the title.
    val ytOffset by animateFloatAsState(if (revealYouTube) 0f else 36f, spring(dampingRatio = 0.75f, stiffness = 240f), label = "googlePillSlide")

    val spAlpha by animateFloatAsState(if (revealSpotify) 1f else 0f, tween(700), label = "spotifyPillFade")
    val spOffset by animateFloatAsState(if (revealSpotify) 0f else 36f, spring(dampingRatio = 0.75f, stiffness = 240f), label = "spotifyPillSlide")

    // Auto-advance once BOTH are logged in. Brief delay so the user sees the ✓.
    LaunchedEffect(isYouTubeLoggedIn, isSpotifyLoggedIn) {
        // If either login turns false during the 500 ms wait, the key change cancels this
        // coroutine before it navigates.
        if (isYouTubeLoggedIn && isSpotifyLoggedIn) {
            delay(500)
            // Popping up to 0 inclusively clears the back stack, so Back from home does not return
            // to this screen.
            navController.navigate("home") {
                popUpTo(0) { inclusive = true }
            }
        }
    }

    // Used by Skip, this does the same navigation but does not wait for either login.
    val goHome = {
        navController.navigate("home") {
            popUpTo(0) { inclusive = true }
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        // Foreground content — hero + 2 pills only
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .navigationBarsPadding()
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Top bar: skip straight to home.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .alpha(skipAlpha),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.Top,
            ) {
                // The alpha modifier only hides the button, so Skip can still be tapped while it
                // is invisible.
                TextButton(onClick = goHome) {
                    Text(text = "Skip", color = Color.White)
                }
            }

            // This spacer and the one below the title both have weight 1, so they split the spare
            // height equally and centre the logo and title between the top bar and the pills.
            Spacer(modifier = Modifier.weight(1f))

            // Hero — Cicada logo with breathing green glow
            Box(
                modifier = Modifier.size(200.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The glow is composed only after the logo flag turns true; the infinite
                // transition is already running by then, so the glow first appears partway through
                // its cycle.
                if (revealLogo) {
                    Box(
                        modifier = Modifier
                            .size(160.dp)
                            .graphicsLayer {
                                scaleX = glowPulse
                                scaleY = glowPulse
                                alpha = glowAlpha
                            }
                            .background(
                                Brush.radialGradient(
                                    colors = listOf(
                                        CicadaGreen.copy(alpha = 0.55f),
                                        CicadaGreen.copy(alpha = 0.0f),
                                    ),
                                ),
                                CircleShape,
                            ),
                    )
                }
                // The image is always composed but starts fully transparent at 0.4 scale; the clip
                // is applied before the alpha and scale modifiers.
                androidx.compose.foundation.Image(
                    painter = androidx.compose.ui.res.painterResource(
                        id = com.obdenix.music.R.drawable.app_logo,
                    ),
                    contentDescription = "Cicada",
                    modifier = Modifier
                        .size(120.dp)
                        .clip(CircleShape)
                        .alpha(logoAlpha)
                        .scale(logoScale),
                )
            }

            Spacer(modifier = Modifier.height(24.dp))

            // Wordmark — fades up
            Column(
                modifier = Modifier
                    .alpha(titleAlpha)
                    .graphicsLayer { translationY = titleOffset },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = "Welcome to Cicada",
                    color = Color.White,
                    style = MaterialTheme.typography.headlineLarge.copy(fontWeight = FontWeight.Bold),
                    textAlign = TextAlign.Center,
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = "One player. Two worlds.\nYouTube Music & Spotify, together.",
                    color = Color.White.copy(alpha = 0.65f),
                    style = MaterialTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center,
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            // YouTube pill — fades up after the title.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(ytAlpha)
                    .graphicsLayer { translationY = ytOffset },
            ) {
                // When connected, the click does nothing, and the subtitle and check mark show the
                // linked state instead.
                OnboardingPill(
                    leading = { GoogleLogo(Modifier.size(22.dp)) },
                    title = "Continue with Google",
                    subtitle = if (isYouTubeLoggedIn) "YouTube Music connected"
                               else "Sync playlists, likes & history",
                    accent = Color.White,
                    connected = isYouTubeLoggedIn,
                    onClick = {
                        if (!isYouTubeLoggedIn) navController.navigate("google_login")
                    },
                )
            }

            Spacer(modifier = Modifier.height(14.dp))

            // This pill uses its own flag, so it follows the YouTube pill 160 ms later.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .alpha(spAlpha)
                    .graphicsLayer { translationY = spOffset },
            ) {
                OnboardingPill(
                    leading = { SpotifyLogo(Modifier.size(22.dp)) },
                    title = "Continue with Spotify",
                    subtitle = if (isSpotifyLoggedIn) "Spotify connected"
                               else "Sync playlists, albums & likes",
                    accent = CicadaGreen,
                    connected = isSpotifyLoggedIn,
                    onClick = {
                        if (!isSpotifyLoggedIn) navController.navigate("spotify_login")
                    },
                )
            }

            // Ensure shared Spotify bridge wakes up while user is on this screen.
            LaunchedEffect(Unit) {
                // Runs once per entry into composition; the ?. call does nothing when shared is
                // null.
                SpotifyBridge.shared?.initialize()
            }

            Spacer(modifier = Modifier.height(20.dp))
            // Placed after the bottom spacer, this note is never pushed off screen by the weighted
            // spacers.
            Text(
                text = "Your music stays yours — this is just the door.",
                color = Color.White.copy(alpha = 0.35f),
                fontSize = 12.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(bottom = 16.dp),
            )
        }
    }
}

/**
 * Draws one rounded, full-width clickable row with a leading icon, a title and subtitle, and a
 * check mark when connected. The whole surface stays clickable whatever the state, so the caller's
 * onClick must ignore taps it does not want.
 */
@Composable
private fun OnboardingPill(
    connected: Boolean,
    leading: @Composable () -> Unit,
    title: String,
    subtitle: String,
    accent: Color,
    onClick: () -> Unit,
) {
    // Example: connected Spotify gets green at 0.14 alpha; YouTube's white accent just raises its
    // background from 0.06 to 0.14 white.
    val bg = if (connected) accent.copy(alpha = 0.14f) else Color.White.copy(alpha = 0.06f)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(28.dp),
        color = bg,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            leading()
            // Weight 1 gives the text column all the width the icon and check mark leave, which
            // pins the check mark to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = title,
                    color = Color.White,
                    style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.SemiBold),
                )
                Text(
                    text = subtitle,
                    color = Color.White.copy(alpha = 0.55f),
                    fontSize = 12.sp,
                )
            }
            // The check mark is what stays visible during the 500 ms pause before the auto-advance
            // navigates home.
            if (connected) {
                Text(
                    text = "✓",
                    color = accent,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}
