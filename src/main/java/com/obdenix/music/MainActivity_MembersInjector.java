/*
 * Holds one provider per injected MainActivity field and, on injectMembers, takes a value from
 * each provider and assigns it through the matching static setter. Each setter writes its field
 * directly and can be called on its own.
 */
package com.obdenix.music;

import com.obdenix.music.db.MusicDatabase;
import com.obdenix.music.listentogether.ListenTogetherManager;
import com.obdenix.music.playback.DownloadUtil;
import com.obdenix.music.utils.SyncUtils;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Writes MainActivity's injected fields directly; they are non-private lateinit vars for that reason.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<DownloadUtil> downloadUtilProvider;

  private final Provider<SyncUtils> syncUtilsProvider;

  private final Provider<ListenTogetherManager> listenTogetherManagerProvider;

  /**
   * Private, so instances come only from create.
   */
  private MainActivity_MembersInjector(Provider<MusicDatabase> databaseProvider, Provider<DownloadUtil> downloadUtilProvider, Provider<SyncUtils> syncUtilsProvider, Provider<ListenTogetherManager> listenTogetherManagerProvider) {
    this.databaseProvider = databaseProvider;
    this.downloadUtilProvider = downloadUtilProvider;
    this.syncUtilsProvider = syncUtilsProvider;
    this.listenTogetherManagerProvider = listenTogetherManagerProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<MusicDatabase> databaseProvider, Provider<DownloadUtil> downloadUtilProvider, Provider<SyncUtils> syncUtilsProvider, Provider<ListenTogetherManager> listenTogetherManagerProvider) {
    return new MainActivity_MembersInjector(databaseProvider, downloadUtilProvider, syncUtilsProvider, listenTogetherManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each get() happens at injection time; the fields are set in this order, database first and
    // listenTogetherManager last.
    injectDatabase(instance, databaseProvider.get());
    injectDownloadUtil(instance, downloadUtilProvider.get());
    injectSyncUtils(instance, syncUtilsProvider.get());
    injectListenTogetherManager(instance, listenTogetherManagerProvider.get());
  }

  public static void injectDatabase(MainActivity instance, MusicDatabase database) {
    instance.database = database;
  }

  public static void injectDownloadUtil(MainActivity instance, DownloadUtil downloadUtil) {
    instance.downloadUtil = downloadUtil;
  }

  public static void injectSyncUtils(MainActivity instance, SyncUtils syncUtils) {
    instance.syncUtils = syncUtils;
  }

  public static void injectListenTogetherManager(MainActivity instance, ListenTogetherManager listenTogetherManager) {
    instance.listenTogetherManager = listenTogetherManager;
  }
}
