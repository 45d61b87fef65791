/*
 * The singleton-scoped entry point that fills App's injected fields; Hilt_App casts its root
 * component to this interface and calls injectApp once.
 */
package com.obdenix.music;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;
import dagger.hilt.components.SingletonComponent;

/**
 * The component Hilt_App injects App through implements this.
 */
@OriginatingElement(
    topLevelClass = App.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface App_GeneratedInjector {
  void injectApp(App app);
}
