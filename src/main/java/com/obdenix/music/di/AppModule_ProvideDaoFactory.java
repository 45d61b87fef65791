package com.obdenix.music.di;

import com.obdenix.music.db.DatabaseDao;
import com.obdenix.music.db.InternalDatabase;

import dagger.internal.Preconditions;

/**
 * Calls AppModule.provideDao for the graph. A null result fails here, at the binding, not at its user.
 */
public final class AppModule_ProvideDaoFactory {
  private AppModule_ProvideDaoFactory() {
  }

  public static DatabaseDao provideDao(InternalDatabase database) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDao(database));
  }
}
