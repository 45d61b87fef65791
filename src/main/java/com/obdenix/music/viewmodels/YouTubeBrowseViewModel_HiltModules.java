package com.obdenix.music.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * The two halves of YouTubeBrowseViewModel's entry in the Hilt view model maps. Both use the class name as the lazy
 * key, so the key set and the provider map agree without loading the class.
 */
@OriginatingElement(
    topLevelClass = YouTubeBrowseViewModel.class
)
public final class YouTubeBrowseViewModel_HiltModules {
  private YouTubeBrowseViewModel_HiltModules() {
  }

  /**
   * Installed in ViewModelC: puts the view model's provider under its key.
   */
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(YouTubeBrowseViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(YouTubeBrowseViewModel vm);
  }

  /**
   * Installed in ActivityRetainedC: marks the key as a Hilt view model, so the factory takes it.
   */
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(YouTubeBrowseViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
