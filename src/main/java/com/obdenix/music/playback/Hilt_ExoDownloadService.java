/*
 * Gives ExoDownloadService a per-service ServiceComponentManager that is created lazily and uses
 * its component to inject the service's fields at onCreate. componentManager builds the manager
 * once under a lock, and generatedComponent reads through it. inject casts that component to
 * ExoDownloadService_GeneratedInjector and runs it at most once. The constructor only forwards
 * DownloadService's notification id, update interval and channel settings.
 */
package com.obdenix.music.playback;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.media3.exoplayer.offline.DownloadService;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * ExoDownloadService's superclass: it injects the service before DownloadService's onCreate asks
 * for the download manager.
 */
public abstract class Hilt_ExoDownloadService extends DownloadService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ExoDownloadService(int foregroundNotificationId, long foregroundNotificationUpdateInterval,
      @Nullable String channelId, @StringRes int channelNameResourceId,
      @StringRes int channelDescriptionResourceId) {
    super(foregroundNotificationId, foregroundNotificationUpdateInterval, channelId, channelNameResourceId, channelDescriptionResourceId);
  }

  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked locking: the volatile field lets the unlocked read see a manager another
    // thread finished building, and the second check under the lock keeps two threads from both
    // creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before the injector runs, so a second inject call on the same instance
      // does nothing.
      injected = true;
      ((ExoDownloadService_GeneratedInjector) this.generatedComponent()).injectExoDownloadService(UnsafeCasts.<ExoDownloadService>unsafeCast(this));
    }
  }
}
