/*
 * Injects PlaylistWidgetReceiver's fields at most once per instance, before any dispatch to
 * AppWidgetProvider, using a volatile flag checked outside and inside a lock.
 */
package com.obdenix.music.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * PlaylistWidgetReceiver's superclass: the first broadcast injects the receiver from the root
 * component, then AppWidgetProvider dispatches it to onUpdate and the others.
 */
public abstract class Hilt_PlaylistWidgetReceiver extends AppWidgetProvider {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    // This call comes before super because super calls onUpdate, which reads the injected fields.
    inject(context);
    super.onReceive(context, intent);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        // The flag is checked again under the lock so two racing broadcasts inject only once.
        if (!injected) {
          ((PlaylistWidgetReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectPlaylistWidgetReceiver(UnsafeCasts.<PlaylistWidgetReceiver>unsafeCast(this));
          // The flag is set only after injecting, so an injection that throws is tried again on
          // the next broadcast.
          injected = true;
        }
      }
    }
  }
}
