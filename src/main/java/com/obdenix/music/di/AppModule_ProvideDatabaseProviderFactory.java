package com.obdenix.music.di;

import android.content.Context;
import androidx.media3.database.DatabaseProvider;



import dagger.internal.Preconditions;

/**
 * Calls AppModule.provideDatabaseProvider for the graph. A null result fails here, at the binding, not at its user.
 */
public final class AppModule_ProvideDatabaseProviderFactory {
  private AppModule_ProvideDatabaseProviderFactory() {
  }

  public static DatabaseProvider provideDatabaseProvider(Context context) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDatabaseProvider(context));
  }
}
