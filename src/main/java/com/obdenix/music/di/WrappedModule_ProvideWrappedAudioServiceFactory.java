package com.obdenix.music.di;

import android.content.Context;

import com.obdenix.music.ui.screens.wrapped.WrappedAudioService;

import dagger.internal.Preconditions;

/**
 * Calls WrappedModule.provideWrappedAudioService for the graph. A null result fails here, at the binding, not at its user.
 */
public final class WrappedModule_ProvideWrappedAudioServiceFactory {
  private WrappedModule_ProvideWrappedAudioServiceFactory() {
  }

  public static WrappedAudioService provideWrappedAudioService(Context context) {
    return Preconditions.checkNotNullFromProvides(WrappedModule.INSTANCE.provideWrappedAudioService(context));
  }
}
