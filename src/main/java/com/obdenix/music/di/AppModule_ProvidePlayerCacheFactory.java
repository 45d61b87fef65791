package com.obdenix.music.di;

import android.content.Context;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.cache.SimpleCache;



import dagger.internal.Preconditions;

/**
 * Calls AppModule.providePlayerCache for the graph. A null result fails here, at the binding, not at its user.
 */
public final class AppModule_ProvidePlayerCacheFactory {
  private AppModule_ProvidePlayerCacheFactory() {
  }

  public static SimpleCache providePlayerCache(Context context, DatabaseProvider databaseProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.providePlayerCache(context, databaseProvider));
  }
}
