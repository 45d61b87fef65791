/*
 * Turns the default-network callbacks of ConnectivityManager into a Flow of booleans, seeded with
 * a direct check of the active network. Each collector registers its own callback and unregisters
 * it when collection ends, and distinctUntilChanged drops repeats, such as a seeded true followed
 * by onAvailable's true.
 */
package com.obdenix.music.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

// Whether the device can reach the internet, now and as it changes.
class NetworkConnectivityObserver(context: Context) {
    /**
     * The !! makes construction throw if the system service lookup returns null.
     */
    private val connectivityManager = context.getSystemService(ConnectivityManager::class.java)!!

    // The current state first, then each change.
    val networkStatus: Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(true)
            }

            override fun onLost(network: Network) {
                trySend(false)
            }
        }
        // The seed is sent before registering, so a collector gets a value even if no callback
        // ever fires.
        trySend(isCurrentlyConnected())
        connectivityManager.registerDefaultNetworkCallback(callback)
        // awaitClose keeps the flow open until the collector cancels, then removes the callback so
        // it is not left registered.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    fun isCurrentlyConnected(): Boolean {
        val network = connectivityManager.activeNetwork ?: return false
        // A null network or null capabilities both give false. Otherwise the network must report
        // the internet capability.
        return connectivityManager.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }
}
