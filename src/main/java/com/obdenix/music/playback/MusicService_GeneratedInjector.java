/*
 * Lets the Hilt component installed in ServiceComponent fill MusicService's injected members: the
 * service instance is handed to injectMusicService, which that component implements.
 */
package com.obdenix.music.playback;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import dagger.hilt.android.components.ServiceComponent;

/**
 * The component Hilt_MusicService injects MusicService through implements this.
 */
@OriginatingElement(
    topLevelClass = MusicService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface MusicService_GeneratedInjector {
  void injectMusicService(MusicService musicService);
}
