/*
 * Fetches the Discord user for the stored access token and copies the token and profile fields
 * into Compose state on the main thread.
 */
package com.obdenix.music.ui.screens.settings.integrations

import androidx.compose.runtime.MutableState
import com.obdenix.music.discord.DiscordRpcManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadDiscordUser(
    discordAccessToken: MutableState<String>,
    discordUsername: MutableState<String>,
    discordName: MutableState<String>,
    discordAvatar: MutableState<String>,
) {
    val token = DiscordRpcManager.getAccessToken()
    // With no token, or when the user fetch returns null, every state keeps its old value.
    if (token == null) return
    val user = DiscordRpcManager.fetchCurrentUser(token)
    if (user != null) {
        withContext(Dispatchers.Main) {
            discordAccessToken.value = token
            discordUsername.value = user.username
            discordName.value = user.name
            // A missing avatar is stored as an empty string.
            discordAvatar.value = user.avatar ?: ""
        }
    }
}
