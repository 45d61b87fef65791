/*
 * Registers the app's navigation destinations on a NavGraphBuilder, tying each route string to the
 * page it shows. Several routes read the current Cicada theme mode each time their content
 * composes, and they pick a Sauna page when that mode is SAUNA and the standard TV page otherwise.
 * Each path placeholder is declared as a string argument. The three Spotify routes also take an
 * optional name query argument, which defaults to empty and is URL-decoded before it reaches the
 * page. Most pages receive the nav controller so they can navigate onward, and the login route
 * clears the whole back stack on its way to Home.
 */
package com.obdenix.music.ui.screens

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBarDefaults
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navArgument
import com.obdenix.music.island.CicadaIslandSettingsScreen
import com.obdenix.music.ui.screens.library.LibraryAlbumsScreen
import com.obdenix.music.ui.screens.library.LibraryArtistsScreen
import com.obdenix.music.ui.screens.library.LibraryPlaylistsScreen
import com.obdenix.music.ui.screens.artist.ArtistBrowserScreen
import com.obdenix.music.ui.screens.artist.ArtistItemsScreen
import com.obdenix.music.ui.screens.equalizer.wizard.WizardScreen
import com.obdenix.music.ui.screens.library.LibrarySongsScreen
import com.obdenix.music.ui.screens.login.LoginScreen
import com.obdenix.music.ui.screens.podcast.OnlinePodcastScreen
import com.obdenix.music.ui.screens.recognition.RecognitionHistoryScreen
import com.obdenix.music.ui.screens.recognition.RecognitionScreen
import com.obdenix.music.ui.screens.settings.AlarmSettings
import com.obdenix.music.ui.screens.settings.AndroidAutoSettings
import com.obdenix.music.ui.screens.settings.CicadaSettingsScreen
import com.obdenix.music.ui.screens.settings.CicadaVisualSettingsScreen
import com.obdenix.music.ui.screens.settings.GlassSettingsScreen
import com.obdenix.music.ui.screens.settings.PrivacySettings
import com.obdenix.music.ui.screens.settings.VoxaSettings
import com.obdenix.music.ui.screens.settings.integrations.DiscordSettings
import com.obdenix.music.ui.screens.settings.integrations.IntegrationsSettings
import com.obdenix.music.ui.screens.settings.integrations.LastFMSettings
import com.obdenix.music.ui.screens.settings.integrations.ListenTogetherSettings
import com.obdenix.music.ui.tv.CicadaThemeMode
import com.obdenix.music.ui.tv.CicadaThemeState
import com.obdenix.music.ui.tv.TvAlbumScreen
import com.obdenix.music.ui.tv.TvArtistScreen
import com.obdenix.music.ui.tv.TvHomeScreen
import com.obdenix.music.ui.tv.TvLocalPlaylistScreen
import com.obdenix.music.ui.tv.TvOnlinePlaylistScreen
import com.obdenix.music.ui.tv.TvSaunaAlbumScreen
import com.obdenix.music.ui.tv.TvSaunaArtistScreen
import com.obdenix.music.ui.tv.TvSaunaHomeScreen
import com.obdenix.music.ui.tv.TvSaunaOnlinePlaylistScreen
import com.obdenix.music.ui.tv.TvSaunaSpotifyAlbumScreen
import com.obdenix.music.ui.tv.TvSaunaSpotifyArtistScreen
import com.obdenix.music.ui.tv.TvSaunaSpotifyPlaylistScreen
import com.obdenix.music.ui.tv.TvSpotifyAlbumScreen
import com.obdenix.music.ui.tv.TvSpotifyArtistScreen
import com.obdenix.music.ui.tv.TvSpotifyPlaylistScreen
import java.net.URLDecoder

// The page name a Spotify link carries; links opened from a shared URL carry none.
private val spotifyNameArgument = navArgument("name") { type = NavType.StringType; defaultValue = "" }

// The page name: the library pages form-encode it (a space as '+'), so it is URL-decoded as the search
// query is; a malformed escape leaves it as it came.
private fun NavBackStackEntry.spotifyName(): String {
    // A missing arguments bundle and a missing name both become "", so the decoder never sees
    // null.
    val name = arguments?.getString("name").orEmpty()
    return try {
        // This uses form decoding, so "Chill+Mix%26More" becomes "Chill Mix&More".
        URLDecoder.decode(name, "UTF-8")
    } catch (_: IllegalArgumentException) {
        // An incomplete escape such as "100%" makes the decoder throw, and the raw argument is
        // returned unchanged.
        name
    }
}

/**
 * This is a getter, not a stored value, so every route that uses it checks the theme mode again on
 * each composition of its content.
 */
private val isSauna get() = CicadaThemeState.value == CicadaThemeMode.SAUNA

/** Every route of the app and the page it opens; the Sauna skin gets its own pages where it has them. */
@OptIn(ExperimentalMaterial3Api::class)
fun NavGraphBuilder.navigationBuilder(
    navController: NavHostController,
    snackbarHostState: SnackbarHostState,
) {
    // Home is the only route given the snackbar host state, and only its standard page uses it.
    composable(Screens.Home.route) {
        if (isSauna) TvSaunaHomeScreen() else TvHomeScreen(snackbarHostState)
    }
    // The Search tab route is "search_input", which is a separate destination from the
    // "search/{query}" route below.
    composable(Screens.Search.route, content = ComposableSingletonsNavigationBuilder.lambda1906800632)
    // The query is a required path segment, so "search/" with nothing after it does not match this
    // route.
    composable(
        "search/{query}",
        arguments = listOf(navArgument("query") { type = NavType.StringType }),
        content = ComposableSingletonsNavigationBuilder.lambda1601251074,
    )
    // The Library tab opens the route from Screens.Library, while the "library_*" routes below
    // open the individual library lists.
    composable(Screens.Library.route, content = ComposableSingletonsNavigationBuilder.lambda1119496585)
    composable("library_songs") { LibrarySongsScreen() }
    // The playlist id is declared here but is not passed to the page as a parameter; the page gets
    // only the nav controller.
    composable(
        "local_playlist/{playlistId}",
        arguments = listOf(navArgument("playlistId") { type = NavType.StringType }),
    ) { TvLocalPlaylistScreen(navController) }
    // Both artist variants receive the nav controller, so either can navigate further from an
    // artist.
    composable(
        "artist/{artistId}",
        arguments = listOf(navArgument("artistId") { type = NavType.StringType }),
    ) { if (isSauna) TvSaunaArtistScreen(navController) else TvArtistScreen(navController) }
    // The Sauna album page gets no nav controller, unlike the standard one.
    composable(
        "album/{albumId}",
        arguments = listOf(navArgument("albumId") { type = NavType.StringType }),
    ) { if (isSauna) TvSaunaAlbumScreen() else TvAlbumScreen(navController) }
    // As with albums, only the standard online playlist page is handed the nav controller.
    composable(
        "online_playlist/{playlistId}",
        arguments = listOf(navArgument("playlistId") { type = NavType.StringType }),
    ) { if (isSauna) TvSaunaOnlinePlaylistScreen() else TvOnlinePlaylistScreen(navController) }
    // Because params is nullable, "artist_items/{browseId}" with no query string still matches,
    // and params arrives as null.
    composable(
        "artist_items/{browseId}?params={params}",
        arguments = listOf(navArgument("browseId") { type = NavType.StringType }, navArgument("params") { type = NavType.StringType; nullable = true }),
    ) { ArtistItemsScreen(navController) }
    composable(
        "artist_browser/{startId}",
        arguments = listOf(navArgument("startId") { type = NavType.StringType }),
    ) { ArtistBrowserScreen(navController) }
    composable(
        "online_podcast/{podcastId}",
        arguments = listOf(navArgument("podcastId") { type = NavType.StringType }),
    ) { OnlinePodcastScreen(navController) }
    // The id is a required path segment, so a matched route always carries it; that is what the
    // `!!` on the next line relies on. The name falls back to "" through spotifyNameArgument.
    composable(
        "spotify_album/{albumId}?name={name}",
        arguments = listOf(navArgument("albumId") { type = NavType.StringType }, spotifyNameArgument),
    ) { entry ->
        val albumId = entry.arguments?.getString("albumId")!!
        // The Sauna page takes only the id and the decoded name, while the standard page also gets
        // the nav controller.
        if (isSauna) TvSaunaSpotifyAlbumScreen(albumId, entry.spotifyName()) else TvSpotifyAlbumScreen(navController, albumId, entry.spotifyName())
    }
    // Playlist links follow the same id-plus-optional-name shape as the album route above.
    composable(
        "spotify_playlist/{playlistId}?name={name}",
        arguments = listOf(navArgument("playlistId") { type = NavType.StringType }, spotifyNameArgument),
    ) { entry ->
        val playlistId = entry.arguments?.getString("playlistId")!!
        // spotifyName() is evaluated inside whichever branch runs, so the name is decoded once per
        // composition.
        if (isSauna) TvSaunaSpotifyPlaylistScreen(playlistId, entry.spotifyName()) else TvSpotifyPlaylistScreen(navController, playlistId, entry.spotifyName())
    }
    // Artist links use the same id and optional name pair.
    composable(
        "spotify_artist/{artistId}?name={name}",
        arguments = listOf(navArgument("artistId") { type = NavType.StringType }, spotifyNameArgument),
    ) { entry ->
        val artistId = entry.arguments?.getString("artistId")!!
        // Only the standard artist page can navigate onward, because the Sauna page receives no
        // controller.
        if (isSauna) TvSaunaSpotifyArtistScreen(artistId, entry.spotifyName()) else TvSpotifyArtistScreen(navController, artistId, entry.spotifyName())
    }
    // The library list routes take no arguments.
    composable("library_albums") { LibraryAlbumsScreen() }
    composable("library_artists") { LibraryArtistsScreen() }
    composable("library_playlists") { LibraryPlaylistsScreen() }
    // The settings pages below receive the nav controller so they can go back or open sub-pages.
    composable("cicada_island") { CicadaIslandSettingsScreen(navController) }
    composable("settings") { CicadaSettingsScreen(navController) }
    composable("cicada_visual") { CicadaVisualSettingsScreen(navController) }
    composable("cicada_glass") { GlassSettingsScreen(navController) }
    // This is a dialog destination, so it shows in a dialog window over the page beneath it
    // instead of replacing that page on screen.
    dialog("cicada_immersive", content = ComposableSingletonsNavigationBuilder.lambda162980620)
    // The pinned scroll behaviour is created inside the content, so each destination remembers its
    // own top bar scroll state.
    composable("voxa_settings") { VoxaSettings(navController, TopAppBarDefaults.pinnedScrollBehavior()) }
    composable("eq_wizard") { WizardScreen(navController) }
    // The integration pages nest only by their route strings; each one is a separate destination
    // with its own scroll behaviour.
    composable("settings/integrations") { IntegrationsSettings(navController, TopAppBarDefaults.pinnedScrollBehavior()) }
    composable("settings/integrations/discord") { DiscordSettings(navController, TopAppBarDefaults.pinnedScrollBehavior()) }
    composable("settings/integrations/lastfm") { LastFMSettings(navController, TopAppBarDefaults.pinnedScrollBehavior()) }
    composable("settings/integrations/listen_together") { ListenTogetherSettings(navController, TopAppBarDefaults.pinnedScrollBehavior()) }
    composable("settings/alarms") { AlarmSettings(navController, TopAppBarDefaults.pinnedScrollBehavior()) }
    composable("settings/privacy") { PrivacySettings(navController, TopAppBarDefaults.pinnedScrollBehavior()) }
    // This page gets neither a controller nor a scroll behaviour.
    composable("settings/android_auto") { AndroidAutoSettings() }
    composable("wrapped", content = ComposableSingletonsNavigationBuilder.lambda2550918)
    composable("stats") { StatsScreen(navController) }
    // Recognition and its history are two separate destinations, and both can navigate onward.
    composable("recognition") { RecognitionScreen(navController) }
    composable("recognition_history") { RecognitionHistoryScreen(navController) }
    composable("onboarding") { OnboardingScreen(navController) }
    // Both "google_login" and "login" open LoginScreen, but only "login" supplies the onLoggedIn
    // action below.
    composable("google_login") { LoginScreen(navController) }
    // This page goes back by itself once a Spotify session has been saved.
    composable("spotify_login") { SpotifyLoginScreen(navController) }
    composable("login") {
        // popUpTo(0) with inclusive removes every entry from the back stack before Home is pushed,
        // so pressing back on Home does not return to the login page.
        LoginScreen(navController, onLoggedIn = { navController.navigate(Screens.Home.route) { popUpTo(0) { inclusive = true } } })
    }
}
