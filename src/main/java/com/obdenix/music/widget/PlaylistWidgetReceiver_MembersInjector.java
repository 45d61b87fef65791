/*
 * Fills a PlaylistWidgetReceiver's one injected field: create wraps a provider, injectMembers asks
 * it for a manager, and the static setter assigns it, which callers can also use directly.
 */
package com.obdenix.music.widget;


import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Writes PlaylistWidgetReceiver's injected fields directly; they are non-private lateinit vars for that reason.
 */
public final class PlaylistWidgetReceiver_MembersInjector implements MembersInjector<PlaylistWidgetReceiver> {
  private final Provider<PlaylistWidgetManager> playlistWidgetManagerProvider;

  /**
   * Private, so instances come only through create.
   */
  private PlaylistWidgetReceiver_MembersInjector(Provider<PlaylistWidgetManager> playlistWidgetManagerProvider) {
    this.playlistWidgetManagerProvider = playlistWidgetManagerProvider;
  }

  public static MembersInjector<PlaylistWidgetReceiver> create(Provider<PlaylistWidgetManager> playlistWidgetManagerProvider) {
    return new PlaylistWidgetReceiver_MembersInjector(playlistWidgetManagerProvider);
  }

  @Override
  public void injectMembers(PlaylistWidgetReceiver instance) {
    // The provider is asked again on every injection, so whether receivers share one manager
    // depends on its binding.
    injectPlaylistWidgetManager(instance, playlistWidgetManagerProvider.get());
  }

  public static void injectPlaylistWidgetManager(PlaylistWidgetReceiver instance, PlaylistWidgetManager playlistWidgetManager) {
    instance.playlistWidgetManager = playlistWidgetManager;
  }
}
