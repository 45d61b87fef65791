package com.obdenix.music.ui.screens.settings.integrations

import com.obdenix.music.discord.DiscordRpcManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** A Discord setting changed: the shown status is sent again with it. */
fun onPrefChanged() {
    CoroutineScope(Dispatchers.IO).launch { DiscordRpcManager.refresh() }
}
