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
 * The two halves of NewReleaseViewModel's entry in the Hilt view model maps. Both use the class name as the lazy
 * key, so the key set and the provider map agree without loading the class.
 */
@OriginatingElement(
    topLevelClass = NewReleaseViewModel.class
)
public final class NewReleaseViewModel_HiltModules {
  private NewReleaseViewModel_HiltModules() {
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
    @LazyClassKey(NewReleaseViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(NewReleaseViewModel vm);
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
    @LazyClassKey(NewReleaseViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
