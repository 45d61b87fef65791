package com.obdenix.music.di;

import com.obdenix.music.db.InternalDatabase;
import com.obdenix.music.db.MusicDatabase;

import dagger.internal.Preconditions;

/**
 * Calls AppModule.provideDatabase for the graph. A null result fails here, at the binding, not at its user.
 */
public final class AppModule_ProvideDatabaseFactory {
  private AppModule_ProvideDatabaseFactory() {
  }

  public static MusicDatabase provideDatabase(InternalDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabase(database));
  }
}
