package com.obdenix.music.di;

import android.content.Context;

import com.obdenix.music.listentogether.ListenTogetherClient;
import com.obdenix.music.listentogether.ListenTogetherManager;

import dagger.internal.Preconditions;

/**
 * Calls AppModule.provideListenTogetherManager for the graph. A null result fails here, at the binding, not at its user.
 */
public final class AppModule_ProvideListenTogetherManagerFactory {
  private AppModule_ProvideListenTogetherManagerFactory() {
  }

  public static ListenTogetherManager provideListenTogetherManager(Context context, ListenTogetherClient client) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideListenTogetherManager(context, client));
  }
}
