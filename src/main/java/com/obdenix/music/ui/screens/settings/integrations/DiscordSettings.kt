/*
 * Shows a settings page with two states. While discordAccessToken is empty it asks for a Discord
 * token; once it holds one, it shows the user's name with a sign-out button. Below come the
 * rich-presence switch, three activity-type chips and an activity-name field. The four Discord
 * states are local to the screen and start empty, and loadDiscordUser is handed them each time the
 * token state changes. Preferences are written through dataStore, rememberPreference or the save
 * helpers, and the chips and name field show stored values rather than local copies.
 */
package com.obdenix.music.ui.screens.settings.integrations

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.edit
import androidx.navigation.NavController
import com.obdenix.music.LocalPlayerAwareWindowInsets
import com.obdenix.music.R
import com.obdenix.music.constants.discordActivityNameKey
import com.obdenix.music.constants.discordActivityTypeKey
import com.obdenix.music.constants.discordTokenKey
import com.obdenix.music.constants.enableDiscordRPCKey
import com.obdenix.music.ui.component.IconButton
import com.obdenix.music.ui.utils.backToMain
import com.obdenix.music.utils.dataStore
import com.obdenix.music.utils.rememberPreference
import kotlinx.coroutines.launch

/**
 * The Discord account (a pasted token; signing out forgets it), the rich-presence switch, and what
 * the shown activity is called and of which kind; each change is sent to Discord again.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiscordSettings(
    navController: NavController,
    scrollBehavior: TopAppBarScrollBehavior,
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // All four start empty on every entry into this screen; an empty discordAccessToken is what
    // shows the token form.
    val discordAccessToken = remember { mutableStateOf("") }
    val discordUsername = remember { mutableStateOf("") }
    val discordName = remember { mutableStateOf("") }
    val discordAvatar = remember { mutableStateOf("") }
    // Rich presence defaults to on, and the activity type defaults to "LISTENING", one of the
    // three chip values.
    var enabled by rememberPreference(enableDiscordRPCKey, true)
    val activityType by rememberPreference(discordActivityTypeKey, "LISTENING")
    val activityName by rememberPreference(discordActivityNameKey, "")
    // The typed token lives only here until the login button saves it.
    var token by remember { mutableStateOf("") }

    // Keyed on the token value, so the effect restarts after login and again after sign-out.
    LaunchedEffect(discordAccessToken.value) { loadDiscordUser(discordAccessToken, discordUsername, discordName, discordAvatar) }

    Column(
        Modifier
            .windowInsetsPadding(LocalPlayerAwareWindowInsets.current)
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 16.dp, vertical = 64.dp),
    ) {
        if (discordAccessToken.value.isEmpty()) {
            OutlinedTextField(token, { token = it }, label = { Text("Token") }, singleLine = true)
            TextButton(onClick = {
                coroutineScope.launch {
                    // The token is saved before the state changes, so the preference already holds
                    // it when the effect restarts.
                    context.dataStore.edit { it[discordTokenKey] = token }
                    discordAccessToken.value = token
                }
            }, content = loginActionLabel)
        } else {
            // Shows the name, or the username when the name is empty.
            Text(discordName.value.ifEmpty { discordUsername.value })
            TextButton(onClick = {
                coroutineScope.launch {
                    // logoutDiscord runs first; clearing the state afterwards brings the token
                    // form back.
                    logoutDiscord()
                    discordAccessToken.value = ""
                }
            }, content = logoutActionLabel)
        }
        androidx.compose.foundation.layout.Row {
            Text("Rich presence", Modifier.weight(1f))
            // The preference is set first, and notifyPrefChanged is called after it.
            Switch(enabled, onCheckedChange = { enabled = it; notifyPrefChanged() })
        }
        androidx.compose.foundation.layout.Row {
            // The selected chip is the one equal to the stored type; a stored value outside these
            // three selects none.
            listOf("PLAYING", "LISTENING", "WATCHING").forEach { type ->
                FilterChip(activityType == type, onClick = { coroutineScope.launch { saveActivityType(context, type) } }, label = { Text(type) })
            }
        }
        // The field has no local state: it shows the stored activityName, and each edit launches
        // saveDiscordSetting with the whole new text.
        OutlinedTextField(activityName, { name -> coroutineScope.launch { saveDiscordSetting(context, name) } }, label = { Text("Activity name") }, singleLine = true)
    }

    TopAppBar(
        title = { Text("Discord") },
        navigationIcon = {
            IconButton(onClick = navController::navigateUp, onLongClick = navController::backToMain) {
                Icon(painterResource(R.drawable.arrow_back), null)
            }
        },
        scrollBehavior = scrollBehavior,
    )
}
