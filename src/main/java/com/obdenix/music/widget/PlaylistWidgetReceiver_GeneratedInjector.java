/*
 * Declares the singleton-component entry point through which a PlaylistWidgetReceiver gets its
 * fields injected.
 */
package com.obdenix.music.widget;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import dagger.hilt.components.SingletonComponent;

/**
 * The component Hilt_PlaylistWidgetReceiver injects PlaylistWidgetReceiver through implements this.
 */
@OriginatingElement(
    topLevelClass = PlaylistWidgetReceiver.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface PlaylistWidgetReceiver_GeneratedInjector {
  /**
   * Fills the passed receiver in place; it returns nothing.
   */
  void injectPlaylistWidgetReceiver(PlaylistWidgetReceiver playlistWidgetReceiver);
}
