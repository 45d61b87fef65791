package com.obdenix.music.di;

import android.content.Context;

import com.obdenix.music.listentogether.ListenTogetherClient;

import dagger.internal.Preconditions;

/**
 * Calls AppModule.provideListenTogetherClient for the graph. A null result fails here, at the binding, not at its user.
 */
public final class AppModule_ProvideListenTogetherClientFactory {
  private AppModule_ProvideListenTogetherClientFactory() {
  }

  public static ListenTogetherClient provideListenTogetherClient(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideListenTogetherClient(context));
  }
}
