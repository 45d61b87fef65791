package com.obdenix.music.di;

import android.content.Context;

import com.obdenix.music.utils.NetworkConnectivityObserver;

import dagger.internal.Preconditions;

/**
 * Calls NetworkModule.provideNetworkConnectivityObserver for the graph. A null result fails here, at the binding, not at its user.
 */
public final class NetworkModule_ProvideNetworkConnectivityObserverFactory {
  private NetworkModule_ProvideNetworkConnectivityObserverFactory() {
  }

  public static NetworkConnectivityObserver provideNetworkConnectivityObserver(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNetworkConnectivityObserver(context));
  }
}
