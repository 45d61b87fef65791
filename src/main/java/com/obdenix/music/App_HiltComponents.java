/*
 * Declares the Dagger component tree that Hilt builds for the app. A root singleton component sits
 * at the top, with a retained-activity subcomponent and a service subcomponent under it. Activity
 * and view-model subcomponents sit under the retained one, fragment and view subcomponents under
 * the activity, and a view-with-fragment subcomponent under the fragment. A parent reaches a child
 * only through a small module that lists the child in its subcomponents attribute and binds the
 * child's Builder to Hilt's matching builder interface, so Hilt's component managers can ask a
 * parent for a builder. Because of that chain, a component can be created only once its parent
 * exists.
 */
package com.obdenix.music;

import com.obdenix.music.di.AppModule;
import com.obdenix.music.di.CicadaAudioEntryPoint;
import com.obdenix.music.di.LyricsHelperEntryPoint;
import com.obdenix.music.di.NetworkModule;
import com.obdenix.music.di.WrappedModule;
import com.obdenix.music.playback.ExoDownloadService_GeneratedInjector;
import com.obdenix.music.playback.MusicService_GeneratedInjector;
import com.obdenix.music.ui.screens.equalizer.wizard.WizardViewModel_HiltModules;
import com.obdenix.music.ui.screens.wrapped.HiltWrapper_WrappedEntryPoint;
import com.obdenix.music.ui.screens.wrapped.WrappedViewModel_HiltModules;
import com.obdenix.music.viewmodels.AccountSettingsViewModel_HiltModules;
import com.obdenix.music.viewmodels.AccountViewModel_HiltModules;
import com.obdenix.music.viewmodels.AlbumViewModel_HiltModules;
import com.obdenix.music.viewmodels.ArtistAlbumsViewModel_HiltModules;
import com.obdenix.music.viewmodels.ArtistBrowserViewModel_HiltModules;
import com.obdenix.music.viewmodels.ArtistItemsViewModel_HiltModules;
import com.obdenix.music.viewmodels.ArtistSongsViewModel_HiltModules;
import com.obdenix.music.viewmodels.ArtistViewModel_HiltModules;
import com.obdenix.music.viewmodels.AutoPlaylistViewModel_HiltModules;
import com.obdenix.music.viewmodels.BackupRestoreViewModel_HiltModules;
import com.obdenix.music.viewmodels.BrowseViewModel_HiltModules;
import com.obdenix.music.viewmodels.CachePlaylistViewModel_HiltModules;
import com.obdenix.music.viewmodels.ChartsViewModel_HiltModules;
import com.obdenix.music.viewmodels.ExploreViewModel_HiltModules;
import com.obdenix.music.viewmodels.HistoryViewModel_HiltModules;
import com.obdenix.music.viewmodels.HomeViewModel_HiltModules;
import com.obdenix.music.viewmodels.LibraryAlbumsViewModel_HiltModules;
import com.obdenix.music.viewmodels.LibraryArtistsViewModel_HiltModules;
import com.obdenix.music.viewmodels.LibraryMixViewModel_HiltModules;
import com.obdenix.music.viewmodels.LibraryPlaylistsViewModel_HiltModules;
import com.obdenix.music.viewmodels.LibraryPodcastsViewModel_HiltModules;
import com.obdenix.music.viewmodels.LibrarySongsViewModel_HiltModules;
import com.obdenix.music.viewmodels.LibraryViewModel_HiltModules;
import com.obdenix.music.viewmodels.ListenTogetherViewModel_HiltModules;
import com.obdenix.music.viewmodels.LocalPlaylistViewModel_HiltModules;
import com.obdenix.music.viewmodels.LocalSearchViewModel_HiltModules;
import com.obdenix.music.viewmodels.LyricsMenuViewModel_HiltModules;
import com.obdenix.music.viewmodels.LyricsViewModel_HiltModules;
import com.obdenix.music.viewmodels.MoodAndGenresViewModel_HiltModules;
import com.obdenix.music.viewmodels.NewReleaseViewModel_HiltModules;
import com.obdenix.music.viewmodels.OnlinePlaylistViewModel_HiltModules;
import com.obdenix.music.viewmodels.OnlinePodcastViewModel_HiltModules;
import com.obdenix.music.viewmodels.OnlineSearchSuggestionViewModel_HiltModules;
import com.obdenix.music.viewmodels.OnlineSearchViewModel_HiltModules;
import com.obdenix.music.viewmodels.PlaylistsViewModel_HiltModules;
import com.obdenix.music.viewmodels.StatsViewModel_HiltModules;
import com.obdenix.music.viewmodels.TopPlaylistViewModel_HiltModules;
import com.obdenix.music.viewmodels.YouTubeBrowseViewModel_HiltModules;
import com.obdenix.music.widget.PlaylistWidgetReceiver_GeneratedInjector;
import com.obdenix.music.widget.RecognizerWidgetEntryPoint;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

/**
 * Holds nothing of its own; Dagger reads the nested interfaces and classes through their
 * annotations, and their nesting here has no effect on which component is a child of which.
 */
public final class App_HiltComponents {
  /**
   * The private constructor means no instance can be made from outside, and no code here creates
   * one.
   */
  private App_HiltComponents() {
  }

  /**
   * Installed in SingletonC. Naming the subcomponent here is what makes the retained-activity
   * component a child of whichever component installs this module.
   */
  @Module(
      subcomponents = App_HiltComponents.ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, which makes each activity component a child of the retained
   * one and gives it access to the retained component's bindings.
   */
  @Module(
      subcomponents = App_HiltComponents.ActivityC.class
  )
  interface ActivityCBuilderModule {
    /**
     * ActivityComponentManager reaches this binding through the builder entry point that
     * ActivityRetainedC implements, and uses it to build an ActivityC.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC, so view-model components hang off the retained component
   * beside the activity components rather than off an activity.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    /**
     * HiltViewModelFactory obtains its ViewModelComponentBuilder through this alias each time it
     * creates a view model.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, so a view attached directly to an activity gets a component below that
   * activity's component.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewC.class
  )
  interface ViewCBuilderModule {
    /**
     * Same aliasing pattern as the other builder modules; ViewComponentManager asks for the
     * generic ViewComponentBuilder.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, so each fragment component can use the bindings of the activity that
   * hosts it.
   */
  @Module(
      subcomponents = App_HiltComponents.FragmentC.class
  )
  interface FragmentCBuilderModule {
    /**
     * Lets FragmentComponentManager build a FragmentC through the entry point that ActivityC
     * implements.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC rather than ActivityC, so a view inside a fragment gets a component
   * below the fragment's component and can reach fragment bindings that a ViewC cannot.
   */
  @Module(
      subcomponents = App_HiltComponents.ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    /**
     * ViewComponentManager obtains the builder for views inside fragments through this alias, via
     * the entry point on FragmentC.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in SingletonC, so service components come straight from the root and do not depend
   * on any activity.
   */
  @Module(
      subcomponents = App_HiltComponents.ServiceC.class
  )
  interface ServiceCBuilderModule {
    /**
     * ServiceComponentManager requests the generic ServiceComponentBuilder, which this alias
     * satisfies.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Groups each view model's KeyModule, the builder modules for its two children, and Hilt's
   * lifecycle and SavedStateHandle modules. The view models listed here as KeyModule are the same
   * set listed in ViewModelC as BindsModule, so keep the two lists in step when one is added or
   * removed. The two entry points let Hilt obtain activity builders and the retained lifecycle
   * from this component.
   */
  @Subcomponent(
      modules = {
          AccountSettingsViewModel_HiltModules.KeyModule.class,
          AccountViewModel_HiltModules.KeyModule.class,
          AlbumViewModel_HiltModules.KeyModule.class,
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          ArtistAlbumsViewModel_HiltModules.KeyModule.class,
          ArtistBrowserViewModel_HiltModules.KeyModule.class,
          ArtistItemsViewModel_HiltModules.KeyModule.class,
          ArtistSongsViewModel_HiltModules.KeyModule.class,
          ArtistViewModel_HiltModules.KeyModule.class,
          AutoPlaylistViewModel_HiltModules.KeyModule.class,
          BackupRestoreViewModel_HiltModules.KeyModule.class,
          BrowseViewModel_HiltModules.KeyModule.class,
          CachePlaylistViewModel_HiltModules.KeyModule.class,
          ChartsViewModel_HiltModules.KeyModule.class,
          ExploreViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HistoryViewModel_HiltModules.KeyModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          LibraryAlbumsViewModel_HiltModules.KeyModule.class,
          LibraryArtistsViewModel_HiltModules.KeyModule.class,
          LibraryMixViewModel_HiltModules.KeyModule.class,
          LibraryPlaylistsViewModel_HiltModules.KeyModule.class,
          LibraryPodcastsViewModel_HiltModules.KeyModule.class,
          LibrarySongsViewModel_HiltModules.KeyModule.class,
          LibraryViewModel_HiltModules.KeyModule.class,
          ListenTogetherViewModel_HiltModules.KeyModule.class,
          LocalPlaylistViewModel_HiltModules.KeyModule.class,
          LocalSearchViewModel_HiltModules.KeyModule.class,
          LyricsMenuViewModel_HiltModules.KeyModule.class,
          LyricsViewModel_HiltModules.KeyModule.class,
          MoodAndGenresViewModel_HiltModules.KeyModule.class,
          NewReleaseViewModel_HiltModules.KeyModule.class,
          OnlinePlaylistViewModel_HiltModules.KeyModule.class,
          OnlinePodcastViewModel_HiltModules.KeyModule.class,
          OnlineSearchSuggestionViewModel_HiltModules.KeyModule.class,
          OnlineSearchViewModel_HiltModules.KeyModule.class,
          PlaylistsViewModel_HiltModules.KeyModule.class,
          StatsViewModel_HiltModules.KeyModule.class,
          TopPlaylistViewModel_HiltModules.KeyModule.class,
          WizardViewModel_HiltModules.KeyModule.class,
          WrappedViewModel_HiltModules.KeyModule.class,
          YouTubeBrowseViewModel_HiltModules.KeyModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Declares nothing beyond ActivityRetainedComponentBuilder, which is the type
    // ActivityRetainedCBuilderModule binds it to.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * One component per activity instance. It injects MainActivity and supplies default view-model
   * factories through its entry points. Its two builder modules let FragmentComponentManager and
   * ViewComponentManager create fragment and view components beneath it.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // All its methods come from ActivityComponentBuilder, through which ActivityComponentManager
    // passes in the activity before building.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * One component per view model that HiltViewModelFactory creates. The BindsModules contribute
   * the view-model bindings, and HiltViewModelFactory reads them through
   * ViewModelFactoriesEntryPoint. Because these modules are installed only here, activities and
   * fragments cannot inject those bindings directly.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          AccountSettingsViewModel_HiltModules.BindsModule.class,
          AccountViewModel_HiltModules.BindsModule.class,
          AlbumViewModel_HiltModules.BindsModule.class,
          ArtistAlbumsViewModel_HiltModules.BindsModule.class,
          ArtistBrowserViewModel_HiltModules.BindsModule.class,
          ArtistItemsViewModel_HiltModules.BindsModule.class,
          ArtistSongsViewModel_HiltModules.BindsModule.class,
          ArtistViewModel_HiltModules.BindsModule.class,
          AutoPlaylistViewModel_HiltModules.BindsModule.class,
          BackupRestoreViewModel_HiltModules.BindsModule.class,
          BrowseViewModel_HiltModules.BindsModule.class,
          CachePlaylistViewModel_HiltModules.BindsModule.class,
          ChartsViewModel_HiltModules.BindsModule.class,
          ExploreViewModel_HiltModules.BindsModule.class,
          HistoryViewModel_HiltModules.BindsModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          LibraryAlbumsViewModel_HiltModules.BindsModule.class,
          LibraryArtistsViewModel_HiltModules.BindsModule.class,
          LibraryMixViewModel_HiltModules.BindsModule.class,
          LibraryPlaylistsViewModel_HiltModules.BindsModule.class,
          LibraryPodcastsViewModel_HiltModules.BindsModule.class,
          LibrarySongsViewModel_HiltModules.BindsModule.class,
          LibraryViewModel_HiltModules.BindsModule.class,
          ListenTogetherViewModel_HiltModules.BindsModule.class,
          LocalPlaylistViewModel_HiltModules.BindsModule.class,
          LocalSearchViewModel_HiltModules.BindsModule.class,
          LyricsMenuViewModel_HiltModules.BindsModule.class,
          LyricsViewModel_HiltModules.BindsModule.class,
          MoodAndGenresViewModel_HiltModules.BindsModule.class,
          NewReleaseViewModel_HiltModules.BindsModule.class,
          OnlinePlaylistViewModel_HiltModules.BindsModule.class,
          OnlinePodcastViewModel_HiltModules.BindsModule.class,
          OnlineSearchSuggestionViewModel_HiltModules.BindsModule.class,
          OnlineSearchViewModel_HiltModules.BindsModule.class,
          PlaylistsViewModel_HiltModules.BindsModule.class,
          StatsViewModel_HiltModules.BindsModule.class,
          TopPlaylistViewModel_HiltModules.BindsModule.class,
          WizardViewModel_HiltModules.BindsModule.class,
          WrappedViewModel_HiltModules.BindsModule.class,
          YouTubeBrowseViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Its methods come from ViewModelComponentBuilder, which HiltViewModelFactory uses to pass in
    // the SavedStateHandle and the view-model lifecycle before building.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Lists no modules and implements no injector, so a view component offers only what it inherits
   * from ActivityC and the components above it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Adds nothing to ViewComponentBuilder; ViewCBuilderModule binds it to that type.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * One component per fragment. It supplies default view-model factories for fragments and,
   * through its builder module, creates ViewWithFragmentC for views inside the fragment.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    /**
     * Adds nothing to FragmentComponentBuilder, through which FragmentComponentManager passes in
     * the fragment before building.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * A leaf with no modules of its own; everything it provides is inherited from FragmentC,
   * ActivityC and the components above them.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Adds nothing to ViewWithFragmentComponentBuilder; ViewWithFragmentCBuilderModule binds it to
     * that type.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Built per service directly under the root and injects the two playback services. It installs
   * no modules, so those services see only bindings from SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements ExoDownloadService_GeneratedInjector,
      MusicService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * ServiceComponentManager obtains this builder through the entry point on SingletonC and
     * passes in the service instance before building.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The root of the tree, one per application. It installs the app's own AppModule, NetworkModule
   * and WrappedModule along with Hilt's application-context module. It implements the application
   * injector and the entry points used by widget code and other callers that are not injected
   * themselves. Both Singleton annotations are present so that bindings scoped with either the
   * jakarta or the javax form can be held here.
   */
  @Component(
      modules = {
          AppModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          NetworkModule.class,
          WrappedModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      CicadaAudioEntryPoint,
      LyricsHelperEntryPoint,
      HiltWrapper_WrappedEntryPoint,
      PlaylistWidgetReceiver_GeneratedInjector,
      RecognizerWidgetEntryPoint,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }
}
