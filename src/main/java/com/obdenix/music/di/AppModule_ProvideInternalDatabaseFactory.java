package com.obdenix.music.di;

import android.content.Context;

import com.obdenix.music.db.InternalDatabase;

import dagger.internal.Preconditions;

/**
 * Calls AppModule.provideInternalDatabase for the graph. A null result fails here, at the binding, not at its user.
 */
public final class AppModule_ProvideInternalDatabaseFactory {
  private AppModule_ProvideInternalDatabaseFactory() {
  }

  public static InternalDatabase provideInternalDatabase(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideInternalDatabase(context));
  }
}
