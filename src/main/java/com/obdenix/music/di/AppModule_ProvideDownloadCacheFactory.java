package com.obdenix.music.di;

import android.content.Context;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.cache.SimpleCache;



import dagger.internal.Preconditions;

/**
 * Calls AppModule.provideDownloadCache for the graph. A null result fails here, at the binding, not at its user.
 */
public final class AppModule_ProvideDownloadCacheFactory {
  private AppModule_ProvideDownloadCacheFactory() {
  }

  public static SimpleCache provideDownloadCache(Context context, DatabaseProvider databaseProvider) {
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDownloadCache(context, databaseProvider));
  }
}
