package com.obdenix.music.di;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Preconditions;

/**
 * Calls AppModule.provideApplicationScope for the graph. A null result fails here, at the binding, not at its user.
 */
public final class AppModule_ProvideApplicationScopeFactory {
  private AppModule_ProvideApplicationScopeFactory() {
  }

  public static CoroutineScope provideApplicationScope() {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideApplicationScope());
  }
}
