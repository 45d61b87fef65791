/*
 * Activity-scoped entry point through which Hilt_MainActivity injects MainActivity; being
 * installed in ActivityComponent gives it the activity's bindings.
 */
package com.obdenix.music;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import dagger.hilt.android.components.ActivityComponent;

/**
 * The component Hilt_MainActivity injects MainActivity through implements this.
 */
@OriginatingElement(
    topLevelClass = MainActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
