/*
 * Fills an ExoDownloadService's DownloadUtil field. create wraps a provider, and injectMembers
 * takes one DownloadUtil from that provider on each call and passes it to the static
 * injectDownloadUtil, which assigns the field.
 */
package com.obdenix.music.playback;


import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Writes ExoDownloadService's injected fields directly; they are non-private lateinit vars for that reason.
 */
public final class ExoDownloadService_MembersInjector implements MembersInjector<ExoDownloadService> {
  private final Provider<DownloadUtil> downloadUtilProvider;

  private ExoDownloadService_MembersInjector(Provider<DownloadUtil> downloadUtilProvider) {
    this.downloadUtilProvider = downloadUtilProvider;
  }

  public static MembersInjector<ExoDownloadService> create(Provider<DownloadUtil> downloadUtilProvider) {
    return new ExoDownloadService_MembersInjector(downloadUtilProvider);
  }

  @Override
  public void injectMembers(ExoDownloadService instance) {
    // The provider is asked again on every call, so whether the same DownloadUtil comes back
    // depends on how that provider is bound.
    injectDownloadUtil(instance, downloadUtilProvider.get());
  }

  public static void injectDownloadUtil(ExoDownloadService instance, DownloadUtil downloadUtil) {
    instance.downloadUtil = downloadUtil;
  }
}
