/*
 * A Hilt entry point installed in ServiceComponent, whose single method fills ExoDownloadService's
 * @Inject fields, such as downloadUtil.
 */
package com.obdenix.music.playback;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import dagger.hilt.android.components.ServiceComponent;

/**
 * The component Hilt_ExoDownloadService injects ExoDownloadService through implements this.
 */
@OriginatingElement(
    topLevelClass = ExoDownloadService.class
)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface ExoDownloadService_GeneratedInjector {
  void injectExoDownloadService(ExoDownloadService exoDownloadService);
}
