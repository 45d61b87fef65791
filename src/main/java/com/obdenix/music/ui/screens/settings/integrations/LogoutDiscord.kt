/*
 * Logs out of Discord, and logs any exception with Timber instead of passing it on.
 */
package com.obdenix.music.ui.screens.settings.integrations

import com.obdenix.music.discord.DiscordRpcManager
import timber.log.Timber

suspend fun logoutDiscord() {
    try {
        DiscordRpcManager.logout()
    } catch (e: Exception) {
        Timber.e(e, "Discord logout failed")
    }
}
