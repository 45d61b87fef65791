package com.obdenix.music.di;

import android.content.Context;

import com.obdenix.music.db.DatabaseDao;
import com.obdenix.music.ui.screens.wrapped.WrappedManager;

import dagger.internal.Preconditions;

/**
 * Calls WrappedModule.provideWrappedManager for the graph. A null result fails here, at the binding, not at its user.
 */
public final class WrappedModule_ProvideWrappedManagerFactory {
  private WrappedModule_ProvideWrappedManagerFactory() {
  }

  public static WrappedManager provideWrappedManager(DatabaseDao databaseDao, Context context) {
    return Preconditions.checkNotNullFromProvides(WrappedModule.INSTANCE.provideWrappedManager(databaseDao, context));
  }
}
