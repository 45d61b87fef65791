/*
 * Builds the integrations settings page: a padded column holding one settings group, followed by a
 * top app bar. Each of the group's three entries only navigates to a route under
 * settings/integrations, so the settings themselves live on the pages those routes open. The bar's
 * back button goes up one screen on tap and calls backToMain on long press. Only the bar uses the
 * caller's scroll behavior.
 */
package com.obdenix.music.ui.screens.settings.integrations

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.R
import com.obdenix.music.ui.component.IconButton
import com.obdenix.music.ui.component.Material3SettingsGroup
import com.obdenix.music.ui.component.Material3SettingsItem
import com.obdenix.music.ui.utils.backToMain

/** The integrations: Discord, Last.fm and listen-together, each on its own page. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IntegrationsSettings(
    navController: NavController,
    scrollBehavior: TopAppBarScrollBehavior,
) {
    // The player-aware insets are applied first, so the 16 dp and 64 dp padding is added inside
    // whatever space they reserve.
    Column(Modifier.windowInsetsPadding(LocalPlayerAwareWindowInsets.current).padding(horizontal = 16.dp, vertical = 64.dp)) {
        // Entry order here is the order on screen. The Discord title is a fixed string rather than
        // a resource, and the Last.fm title comes from lastFmIntegrationTitle.
        Material3SettingsGroup(
            items = listOf(
                Material3SettingsItem(
                    icon = painterResource(R.drawable.integration),
                    title = { Text("Discord") },
                    onClick = { navController.navigate("settings/integrations/discord") },
                ),
                Material3SettingsItem(
                    icon = painterResource(R.drawable.integration),
                    title = lastFmIntegrationTitle,
                    onClick = { navController.navigate("settings/integrations/lastfm") },
                ),
                Material3SettingsItem(
                    icon = painterResource(R.drawable.group_add),
                    title = { Text(stringResource(R.string.listen_together)) },
                    onClick = { navController.navigate("settings/integrations/listen_together") },
                ),
            ),
        )
    }

    // The bar is emitted after the column, into the same caller layout, and scrollBehavior is
    // passed straight through.
    TopAppBar(
        title = { Text(stringResource(R.string.integrations)) },
        navigationIcon = {
            IconButton(onClick = navController::navigateUp, onLongClick = navController::backToMain) {
                Icon(painterResource(R.drawable.arrow_back), null)
            }
        },
        scrollBehavior = scrollBehavior,
    )
}
