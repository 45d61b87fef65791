/*
 * Builds and wires the app's object graph as a tree of nested scopes: one singleton scope created
 * from an application context module, with service, retained-activity, activity, fragment, view
 * and view-model scopes beneath it. Each scope keeps references to its parents and passes them to
 * its children's builders, so a view model or service reads shared objects straight from the
 * singleton scope. Singleton objects sit behind caching providers that build on the first get and
 * return that same instance afterwards, while view models and two helpers are rebuilt on every
 * request. In each of three scopes, a SwitchingProvider maps an integer id to one constructor or
 * factory call.
 */
package com.obdenix.music;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.media3.database.DatabaseProvider;
import androidx.media3.datasource.cache.SimpleCache;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.obdenix.music.audiofx.CicadaImmersiveController;
import com.obdenix.music.audiofx.HeadphoneEnhancementController;
import com.obdenix.music.audiofx.SoundEffectsController;
import com.obdenix.music.audiofx.SpatialAudioController;
import com.obdenix.music.audiofx.SurroundController;
import com.obdenix.music.db.DatabaseDao;
import com.obdenix.music.db.InternalDatabase;
import com.obdenix.music.db.MusicDatabase;
import com.obdenix.music.di.AppModule_ProvideApplicationScopeFactory;
import com.obdenix.music.di.AppModule_ProvideDaoFactory;
import com.obdenix.music.di.AppModule_ProvideDatabaseFactory;
import com.obdenix.music.di.AppModule_ProvideDatabaseProviderFactory;
import com.obdenix.music.di.AppModule_ProvideDownloadCacheFactory;
import com.obdenix.music.di.AppModule_ProvideInternalDatabaseFactory;
import com.obdenix.music.di.AppModule_ProvideListenTogetherClientFactory;
import com.obdenix.music.di.AppModule_ProvideListenTogetherManagerFactory;
import com.obdenix.music.di.AppModule_ProvidePlayerCacheFactory;
import com.obdenix.music.di.NetworkModule_ProvideNetworkConnectivityObserverFactory;
import com.obdenix.music.di.WrappedModule_ProvideWrappedAudioServiceFactory;
import com.obdenix.music.di.WrappedModule_ProvideWrappedManagerFactory;
import com.obdenix.music.eq.EqualizerService;
import com.obdenix.music.eq.data.EQProfileRepository;
import com.obdenix.music.listentogether.ListenTogetherClient;
import com.obdenix.music.listentogether.ListenTogetherManager;
import com.obdenix.music.lyrics.LyricsHelper;
import com.obdenix.music.playback.DownloadUtil;
import com.obdenix.music.playback.ExoDownloadService;
import com.obdenix.music.playback.ExoDownloadService_MembersInjector;
import com.obdenix.music.playback.MediaLibrarySessionCallback;
import com.obdenix.music.playback.MusicService;
import com.obdenix.music.playback.MusicService_MembersInjector;
import com.obdenix.music.ui.screens.equalizer.wizard.WizardViewModel;
import com.obdenix.music.ui.screens.equalizer.wizard.WizardViewModel_HiltModules;
import com.obdenix.music.ui.screens.equalizer.wizard.WizardViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.ui.screens.equalizer.wizard.WizardViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.ui.screens.wrapped.WrappedAudioService;
import com.obdenix.music.ui.screens.wrapped.WrappedManager;
import com.obdenix.music.ui.screens.wrapped.WrappedViewModel;
import com.obdenix.music.ui.screens.wrapped.WrappedViewModel_HiltModules;
import com.obdenix.music.ui.screens.wrapped.WrappedViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.ui.screens.wrapped.WrappedViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.utils.NetworkConnectivityObserver;
import com.obdenix.music.utils.SyncUtils;
import com.obdenix.music.viewmodels.AccountSettingsViewModel;
import com.obdenix.music.viewmodels.AccountSettingsViewModel_HiltModules;
import com.obdenix.music.viewmodels.AccountSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.AccountViewModel;
import com.obdenix.music.viewmodels.AccountViewModel_HiltModules;
import com.obdenix.music.viewmodels.AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.AccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.AlbumViewModel;
import com.obdenix.music.viewmodels.AlbumViewModel_HiltModules;
import com.obdenix.music.viewmodels.AlbumViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.AlbumViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.ArtistAlbumsViewModel;
import com.obdenix.music.viewmodels.ArtistAlbumsViewModel_HiltModules;
import com.obdenix.music.viewmodels.ArtistAlbumsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.ArtistAlbumsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.ArtistBrowserViewModel;
import com.obdenix.music.viewmodels.ArtistBrowserViewModel_HiltModules;
import com.obdenix.music.viewmodels.ArtistBrowserViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.ArtistBrowserViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.ArtistItemsViewModel;
import com.obdenix.music.viewmodels.ArtistItemsViewModel_HiltModules;
import com.obdenix.music.viewmodels.ArtistItemsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.ArtistItemsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.ArtistSongsViewModel;
import com.obdenix.music.viewmodels.ArtistSongsViewModel_HiltModules;
import com.obdenix.music.viewmodels.ArtistSongsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.ArtistSongsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.ArtistViewModel;
import com.obdenix.music.viewmodels.ArtistViewModel_HiltModules;
import com.obdenix.music.viewmodels.ArtistViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.ArtistViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.AutoPlaylistViewModel;
import com.obdenix.music.viewmodels.AutoPlaylistViewModel_HiltModules;
import com.obdenix.music.viewmodels.AutoPlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.AutoPlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.BackupRestoreViewModel;
import com.obdenix.music.viewmodels.BackupRestoreViewModel_HiltModules;
import com.obdenix.music.viewmodels.BackupRestoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.BackupRestoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.BrowseViewModel;
import com.obdenix.music.viewmodels.BrowseViewModel_HiltModules;
import com.obdenix.music.viewmodels.BrowseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.BrowseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.CachePlaylistViewModel;
import com.obdenix.music.viewmodels.CachePlaylistViewModel_HiltModules;
import com.obdenix.music.viewmodels.CachePlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.CachePlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.ChartsViewModel;
import com.obdenix.music.viewmodels.ChartsViewModel_HiltModules;
import com.obdenix.music.viewmodels.ChartsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.ChartsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.ExploreViewModel;
import com.obdenix.music.viewmodels.ExploreViewModel_HiltModules;
import com.obdenix.music.viewmodels.ExploreViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.ExploreViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.HistoryViewModel;
import com.obdenix.music.viewmodels.HistoryViewModel_HiltModules;
import com.obdenix.music.viewmodels.HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.HomeViewModel;
import com.obdenix.music.viewmodels.HomeViewModel_HiltModules;
import com.obdenix.music.viewmodels.HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.LibraryAlbumsViewModel;
import com.obdenix.music.viewmodels.LibraryAlbumsViewModel_HiltModules;
import com.obdenix.music.viewmodels.LibraryAlbumsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.LibraryAlbumsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.LibraryArtistsViewModel;
import com.obdenix.music.viewmodels.LibraryArtistsViewModel_HiltModules;
import com.obdenix.music.viewmodels.LibraryArtistsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.LibraryArtistsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.LibraryMixViewModel;
import com.obdenix.music.viewmodels.LibraryMixViewModel_HiltModules;
import com.obdenix.music.viewmodels.LibraryMixViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.LibraryMixViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.LibraryPlaylistsViewModel;
import com.obdenix.music.viewmodels.LibraryPlaylistsViewModel_HiltModules;
import com.obdenix.music.viewmodels.LibraryPlaylistsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.LibraryPlaylistsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.LibraryPodcastsViewModel;
import com.obdenix.music.viewmodels.LibraryPodcastsViewModel_HiltModules;
import com.obdenix.music.viewmodels.LibraryPodcastsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.LibraryPodcastsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.LibrarySongsViewModel;
import com.obdenix.music.viewmodels.LibrarySongsViewModel_HiltModules;
import com.obdenix.music.viewmodels.LibrarySongsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.LibrarySongsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.LibraryViewModel;
import com.obdenix.music.viewmodels.LibraryViewModel_HiltModules;
import com.obdenix.music.viewmodels.LibraryViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.LibraryViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.ListenTogetherViewModel;
import com.obdenix.music.viewmodels.ListenTogetherViewModel_HiltModules;
import com.obdenix.music.viewmodels.ListenTogetherViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.ListenTogetherViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.LocalPlaylistViewModel;
import com.obdenix.music.viewmodels.LocalPlaylistViewModel_HiltModules;
import com.obdenix.music.viewmodels.LocalPlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.LocalPlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.LocalSearchViewModel;
import com.obdenix.music.viewmodels.LocalSearchViewModel_HiltModules;
import com.obdenix.music.viewmodels.LocalSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.LocalSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.LyricsMenuViewModel;
import com.obdenix.music.viewmodels.LyricsMenuViewModel_HiltModules;
import com.obdenix.music.viewmodels.LyricsMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.LyricsMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.LyricsViewModel;
import com.obdenix.music.viewmodels.LyricsViewModel_HiltModules;
import com.obdenix.music.viewmodels.LyricsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.LyricsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.MoodAndGenresViewModel;
import com.obdenix.music.viewmodels.MoodAndGenresViewModel_HiltModules;
import com.obdenix.music.viewmodels.MoodAndGenresViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.MoodAndGenresViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.NewReleaseViewModel;
import com.obdenix.music.viewmodels.NewReleaseViewModel_HiltModules;
import com.obdenix.music.viewmodels.NewReleaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.NewReleaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.OnlinePlaylistViewModel;
import com.obdenix.music.viewmodels.OnlinePlaylistViewModel_HiltModules;
import com.obdenix.music.viewmodels.OnlinePlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.OnlinePlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.OnlinePodcastViewModel;
import com.obdenix.music.viewmodels.OnlinePodcastViewModel_HiltModules;
import com.obdenix.music.viewmodels.OnlinePodcastViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.OnlinePodcastViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.OnlineSearchSuggestionViewModel;
import com.obdenix.music.viewmodels.OnlineSearchSuggestionViewModel_HiltModules;
import com.obdenix.music.viewmodels.OnlineSearchSuggestionViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.OnlineSearchSuggestionViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.OnlineSearchViewModel;
import com.obdenix.music.viewmodels.OnlineSearchViewModel_HiltModules;
import com.obdenix.music.viewmodels.OnlineSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.OnlineSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.PlaylistsViewModel;
import com.obdenix.music.viewmodels.PlaylistsViewModel_HiltModules;
import com.obdenix.music.viewmodels.PlaylistsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.PlaylistsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.StatsViewModel;
import com.obdenix.music.viewmodels.StatsViewModel_HiltModules;
import com.obdenix.music.viewmodels.StatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.StatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.TopPlaylistViewModel;
import com.obdenix.music.viewmodels.TopPlaylistViewModel_HiltModules;
import com.obdenix.music.viewmodels.TopPlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.TopPlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.viewmodels.YouTubeBrowseViewModel;
import com.obdenix.music.viewmodels.YouTubeBrowseViewModel_HiltModules;
import com.obdenix.music.viewmodels.YouTubeBrowseViewModel_HiltModules_BindsModule_Binds_LazyMapKey;
import com.obdenix.music.viewmodels.YouTubeBrowseViewModel_HiltModules_KeyModule_Provide_LazyMapKey;
import com.obdenix.music.widget.PlaylistWidgetManager;
import com.obdenix.music.widget.PlaylistWidgetReceiver;
import com.obdenix.music.widget.PlaylistWidgetReceiver_MembersInjector;
import com.obdenix.music.widget.SereneLinkWidgetManager;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.CoroutineScope;

/**
 * Entry point of the whole graph. The private constructor means the only way in is the static
 * builder, and every other type here is a private nested class reached through the scope returned
 * by Builder.build.
 */
public final class DaggerApp_HiltComponents_SingletonC {
  private DaggerApp_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a fresh builder, and each build makes a new SingletonCImpl with its own
   * caching providers. Two built graphs would therefore never share a database, caches or
   * controllers, so the app is expected to build exactly one.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single required input, the application context module, before the singleton scope
   * can exist. Every provider in the singleton scope that needs a Context reads it from this
   * module.
   */
  public static final class Builder {
    /**
     * Stays null until the setter below is called. build checks this field, so leaving it unset
     * fails at build time rather than later inside a provider.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException on a null module, so a null can
     * never be stored. Calling the setter twice simply replaces the earlier module; the builder
     * returns itself for chaining.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws if the module was never supplied. That way a graph can never
     * exist without a context, and every provider that calls provideContext has a module to read.
     */
    public App_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Constructing the scope only creates provider objects. No database, cache or controller is
      // built here; each one is made on the first get call that reaches it.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Builds the retained-activity scope under the singleton scope. It is obtained from
   * SingletonCImpl.retainedComponentBuilder, and a new builder is created on every call there.
   */
  private static final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    /**
     * Must be set before build. The holder is handed to the new scope's constructor, which passes
     * it to its initialize step.
     */
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder is rejected here with a NullPointerException, before it can reach the scope.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      // Fails the build if the holder setter was never called, so a retained scope always gets a
      // holder.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds one activity scope. It carries both the singleton scope and the retained scope it came
   * from, so every fragment, view and view model created below this activity ends up attached to
   * the same retained parent.
   */
  private static final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The activity is required by build, but the constructed scope does not keep it; it only keeps
     * the two parent scopes.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Rejects null with a NullPointerException. A later call replaces the earlier activity.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public App_HiltComponents.ActivityC build() {
      // Throws if no activity was set, so an ActivityCImpl is never constructed without one.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a fragment scope below an activity scope. The activity scope is what gives the fragment
   * its view-model factory, so fragments and their activity resolve view models through the same
   * key set.
   */
  private static final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * The fragment is required by build but is not stored by the resulting scope.
     */
    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public App_HiltComponents.FragmentC build() {
      // Throws if fragment was never called, so a fragment scope cannot be built from an empty
      // builder.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds the scope for a view that lives inside a fragment. The new scope gets all four
   * ancestors, so it hangs below that fragment rather than directly below the activity.
   */
  private static final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Required by build; the built scope receives the view but keeps only its parent references.
     */
    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewWithFragmentC build() {
      // Throws if view was never set, in the same way as the other builders.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds the scope for a view attached straight to an activity, with no fragment in between. The
   * only difference from the fragment variant is the missing fragment parent.
   */
  private static final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public App_HiltComponents.ViewC build() {
      // Fails the build when no view was supplied.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds one view-model scope. It is created fresh by ActivityCImpl for every view-model factory
   * request, so each view model gets its own scope and its own SavedStateHandle.
   */
  private static final class ViewModelCBuilder implements App_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * This handle becomes the single SavedStateHandle that every view model built by the new scope
     * receives.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    /**
     * Both setters may be called in either order; a null in either one throws a
     * NullPointerException at the moment it is set.
     */
    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public App_HiltComponents.ViewModelC build() {
      // Both inputs are checked before construction, so a missing handle or lifecycle throws here
      // instead of inside a view-model constructor.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds a service scope directly under the singleton scope, with no activity parent. The same
   * builder type serves both the download service and the music service.
   */
  private static final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Rejects a null service. The built scope does not keep the service; it keeps only the
      // singleton parent.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      // Throws if service was never called, so every service scope comes from a real service.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Scope for a view inside a fragment. It exposes no objects of its own and only keeps its chain
   * of parents, so anything it resolves comes from those ancestors.
   */
  private static final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    /**
     * Self reference, kept so this scope can pass itself to child builders in the same way as its
     * sibling scopes.
     */
    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment scope. It has no bindings of its own; it forwards view-model factory requests to its
   * activity and creates builders for views inside the fragment.
   */
  private static final class FragmentCImpl extends App_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Returns a new factory from the activity on every call. Fragments therefore use the
     * activity's key set and a new view-model scope tied to the same retained parent as the
     * activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Each call gives a new builder that carries this fragment as the direct parent of the view
     * scope it will build.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  /**
   * Scope for a view attached straight to an activity. It holds only parent references and
   * resolves nothing itself.
   */
  private static final class ViewCImpl extends App_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * One view-model scope, holding forty providers: one per view-model class, ids 0 to 39. None of
   * the providers cache, so each get constructs a new view model from shared singleton objects and
   * this scope's SavedStateHandle.
   */
  private static final class ViewModelCImpl extends App_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * The only per-scope object handed to view models. The cases of SwitchingProvider.get that
     * take a handle all read this one field.
     */
    private final SavedStateHandle savedStateHandle;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Package-private and not wrapped in a caching provider, so every get call builds a new view
     * model. These fields are only populated by the two initialize methods that run in the
     * constructor.
     */
    Provider<AccountSettingsViewModel> accountSettingsViewModelProvider;

    Provider<AccountViewModel> accountViewModelProvider;

    Provider<AlbumViewModel> albumViewModelProvider;

    Provider<ArtistAlbumsViewModel> artistAlbumsViewModelProvider;

    Provider<ArtistBrowserViewModel> artistBrowserViewModelProvider;

    Provider<ArtistItemsViewModel> artistItemsViewModelProvider;

    Provider<ArtistSongsViewModel> artistSongsViewModelProvider;

    Provider<ArtistViewModel> artistViewModelProvider;

    Provider<AutoPlaylistViewModel> autoPlaylistViewModelProvider;

    Provider<BackupRestoreViewModel> backupRestoreViewModelProvider;

    Provider<BrowseViewModel> browseViewModelProvider;

    Provider<CachePlaylistViewModel> cachePlaylistViewModelProvider;

    Provider<ChartsViewModel> chartsViewModelProvider;

    Provider<ExploreViewModel> exploreViewModelProvider;

    Provider<HistoryViewModel> historyViewModelProvider;

    Provider<HomeViewModel> homeViewModelProvider;

    Provider<LibraryAlbumsViewModel> libraryAlbumsViewModelProvider;

    Provider<LibraryArtistsViewModel> libraryArtistsViewModelProvider;

    Provider<LibraryMixViewModel> libraryMixViewModelProvider;

    Provider<LibraryPlaylistsViewModel> libraryPlaylistsViewModelProvider;

    Provider<LibraryPodcastsViewModel> libraryPodcastsViewModelProvider;

    Provider<LibrarySongsViewModel> librarySongsViewModelProvider;

    Provider<LibraryViewModel> libraryViewModelProvider;

    Provider<ListenTogetherViewModel> listenTogetherViewModelProvider;

    Provider<LocalPlaylistViewModel> localPlaylistViewModelProvider;

    Provider<LocalSearchViewModel> localSearchViewModelProvider;

    Provider<LyricsMenuViewModel> lyricsMenuViewModelProvider;

    Provider<LyricsViewModel> lyricsViewModelProvider;

    Provider<MoodAndGenresViewModel> moodAndGenresViewModelProvider;

    Provider<NewReleaseViewModel> newReleaseViewModelProvider;

    Provider<OnlinePlaylistViewModel> onlinePlaylistViewModelProvider;

    Provider<OnlinePodcastViewModel> onlinePodcastViewModelProvider;

    Provider<OnlineSearchSuggestionViewModel> onlineSearchSuggestionViewModelProvider;

    Provider<OnlineSearchViewModel> onlineSearchViewModelProvider;

    Provider<PlaylistsViewModel> playlistsViewModelProvider;

    Provider<StatsViewModel> statsViewModelProvider;

    Provider<TopPlaylistViewModel> topPlaylistViewModelProvider;

    Provider<WizardViewModel> wizardViewModelProvider;

    Provider<WrappedViewModel> wrappedViewModelProvider;

    Provider<YouTubeBrowseViewModel> youTubeBrowseViewModelProvider;

    /**
     * The parent fields and savedStateHandle are assigned before initialize runs. The
     * viewModelCImpl self reference is already set by its field initializer, so the
     * SwitchingProviders created below capture a fully linked scope.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // Both initialize steps must finish before getHiltViewModelMap is called. Otherwise the map
      // would hold null providers for whichever step had not run.
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Assigns ids 0 to 24, in the same alphabetical order as the fields. Each id must match its
     * case in SwitchingProvider.get, or a field would produce the wrong class and fail at the
     * unchecked cast.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.accountSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.accountViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.albumViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.artistAlbumsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.artistBrowserViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.artistItemsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.artistSongsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.artistViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.autoPlaylistViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.backupRestoreViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.browseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.cachePlaylistViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.chartsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.exploreViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.historyViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.homeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.libraryAlbumsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.libraryArtistsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.libraryMixViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.libraryPlaylistsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.libraryPodcastsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.librarySongsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.libraryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.listenTogetherViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.localPlaylistViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Assigns the remaining ids 25 to 39, so that together with the first step every case 0 to 39
     * has exactly one field.
     */
    @SuppressWarnings("unchecked")
    private void initialize2(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.localSearchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 25);
      this.lyricsMenuViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 26);
      this.lyricsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 27);
      this.moodAndGenresViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 28);
      this.newReleaseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 29);
      this.onlinePlaylistViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 30);
      this.onlinePodcastViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 31);
      this.onlineSearchSuggestionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 32);
      this.onlineSearchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 33);
      this.playlistsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 34);
      this.statsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 35);
      this.topPlaylistViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 36);
      this.wizardViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 37);
      this.wrappedViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 38);
      this.youTubeBrowseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 39);
    }

    /**
     * Builds a new map on every call, with forty entries keyed by class-name strings.
     * LazyClassKeyMap resolves a Class lookup through those names, so a view-model class with no
     * entry here cannot be created through this map. The raw Provider casts let differently typed
     * providers share one value type.
     */
    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(40).put(AccountSettingsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) accountSettingsViewModelProvider)).put(AccountViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) accountViewModelProvider)).put(AlbumViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) albumViewModelProvider)).put(ArtistAlbumsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) artistAlbumsViewModelProvider)).put(ArtistBrowserViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) artistBrowserViewModelProvider)).put(ArtistItemsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) artistItemsViewModelProvider)).put(ArtistSongsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) artistSongsViewModelProvider)).put(ArtistViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) artistViewModelProvider)).put(AutoPlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) autoPlaylistViewModelProvider)).put(BackupRestoreViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) backupRestoreViewModelProvider)).put(BrowseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) browseViewModelProvider)).put(CachePlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) cachePlaylistViewModelProvider)).put(ChartsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) chartsViewModelProvider)).put(ExploreViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) exploreViewModelProvider)).put(HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) historyViewModelProvider)).put(HomeViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) homeViewModelProvider)).put(LibraryAlbumsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) libraryAlbumsViewModelProvider)).put(LibraryArtistsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) libraryArtistsViewModelProvider)).put(LibraryMixViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) libraryMixViewModelProvider)).put(LibraryPlaylistsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) libraryPlaylistsViewModelProvider)).put(LibraryPodcastsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) libraryPodcastsViewModelProvider)).put(LibrarySongsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) librarySongsViewModelProvider)).put(LibraryViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) libraryViewModelProvider)).put(ListenTogetherViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) listenTogetherViewModelProvider)).put(LocalPlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) localPlaylistViewModelProvider)).put(LocalSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) localSearchViewModelProvider)).put(LyricsMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) lyricsMenuViewModelProvider)).put(LyricsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) lyricsViewModelProvider)).put(MoodAndGenresViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) moodAndGenresViewModelProvider)).put(NewReleaseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) newReleaseViewModelProvider)).put(OnlinePlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onlinePlaylistViewModelProvider)).put(OnlinePodcastViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onlinePodcastViewModelProvider)).put(OnlineSearchSuggestionViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onlineSearchSuggestionViewModelProvider)).put(OnlineSearchViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) onlineSearchViewModelProvider)).put(PlaylistsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) playlistsViewModelProvider)).put(StatsViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) statsViewModelProvider)).put(TopPlaylistViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) topPlaylistViewModelProvider)).put(WizardViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) wizardViewModelProvider)).put(WrappedViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) wrappedViewModelProvider)).put(YouTubeBrowseViewModel_HiltModules_BindsModule_Binds_LazyMapKey.lazyClassKeyName, ((Provider) youTubeBrowseViewModelProvider)).build());
    }

    /**
     * No view model here takes assisted arguments, so this map is always empty.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Turns an integer id into one view-model constructor call, so forty providers share a single
     * class. Dependencies are read from the parent scopes at get time, not at construction.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction. It selects the case in get, and only ids 0 to 39 are ever passed in
       * by the initialize methods.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // For example, id 16 builds a LibraryAlbumsViewModel from the application context, the
        // cached MusicDatabase and the cached SyncUtils. The first such call anywhere also
        // triggers the singleton chain that builds those two objects.
        switch (id) {
          case 0: // com.obdenix.music.viewmodels.AccountSettingsViewModel 
          // Needs only the shared SyncUtils, so it gets the same instance that other view models
          // and MainActivity receive.
          return (T) new AccountSettingsViewModel(singletonCImpl.syncUtilsProvider.get());

          case 1: // com.obdenix.music.viewmodels.AccountViewModel 
          // The field named provideDatabaseProvider holds the app's MusicDatabase, not the media
          // cache index, which lives in provideDatabaseProviderProvider. Picking the wrong one of
          // these two similarly named fields changes the type that is passed.
          return (T) new AccountViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get());

          case 2: // com.obdenix.music.viewmodels.AlbumViewModel 
          // Gets the scope's SavedStateHandle, the same handle any other view model built in this
          // scope would receive.
          return (T) new AlbumViewModel(singletonCImpl.provideDatabaseProvider.get(), viewModelCImpl.savedStateHandle);

          case 3: // com.obdenix.music.viewmodels.ArtistAlbumsViewModel 
          return (T) new ArtistAlbumsViewModel(singletonCImpl.provideDatabaseProvider.get(), viewModelCImpl.savedStateHandle);

          case 4: // com.obdenix.music.viewmodels.ArtistBrowserViewModel 
          // Its argument order is context, database, sync, handle. It must match the constructor
          // signature exactly, because each argument is taken positionally from a different
          // parent.
          return (T) new ArtistBrowserViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.syncUtilsProvider.get(), viewModelCImpl.savedStateHandle);

          case 5: // com.obdenix.music.viewmodels.ArtistItemsViewModel 
          return (T) new ArtistItemsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.savedStateHandle);

          case 6: // com.obdenix.music.viewmodels.ArtistSongsViewModel 
          return (T) new ArtistSongsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), viewModelCImpl.savedStateHandle);

          case 7: // com.obdenix.music.viewmodels.ArtistViewModel 
          return (T) new ArtistViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.syncUtilsProvider.get(), viewModelCImpl.savedStateHandle);

          case 8: // com.obdenix.music.viewmodels.AutoPlaylistViewModel 
          // Here the handle comes before SyncUtils, unlike the artist view models, so argument
          // order follows each constructor individually rather than a shared pattern.
          return (T) new AutoPlaylistViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.syncUtilsProvider.get());

          case 9: // com.obdenix.music.viewmodels.BackupRestoreViewModel 
          return (T) new BackupRestoreViewModel(singletonCImpl.provideDatabaseProvider.get());

          case 10: // com.obdenix.music.viewmodels.BrowseViewModel 
          // Depends only on the handle, so it can be built before any singleton object exists.
          return (T) new BrowseViewModel(viewModelCImpl.savedStateHandle);

          case 11: // com.obdenix.music.viewmodels.CachePlaylistViewModel 
          // Receives both SimpleCache singletons, player cache first, then download cache. Both
          // have the same type, so swapping the two arguments would still compile while handing
          // each cache to the wrong parameter.
          return (T) new CachePlaylistViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.providePlayerCacheProvider.get(), singletonCImpl.provideDownloadCacheProvider.get());

          case 12: // com.obdenix.music.viewmodels.ChartsViewModel 
          // Has no dependencies, so getting it never touches the singleton scope.
          return (T) new ChartsViewModel();

          case 13: // com.obdenix.music.viewmodels.ExploreViewModel 
          return (T) new ExploreViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get());

          case 14: // com.obdenix.music.viewmodels.HistoryViewModel 
          return (T) new HistoryViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get());

          case 15: // com.obdenix.music.viewmodels.HomeViewModel 
          // This is the widest view model. A first get can build the MusicDatabase chain,
          // SyncUtils, WrappedManager (which needs the DatabaseDao) and WrappedAudioService in one
          // call, with each result cached for later users.
          return (T) new HomeViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.syncUtilsProvider.get(), singletonCImpl.provideWrappedManagerProvider.get(), singletonCImpl.provideWrappedAudioServiceProvider.get());

          case 16: // com.obdenix.music.viewmodels.LibraryAlbumsViewModel 
          return (T) new LibraryAlbumsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.syncUtilsProvider.get());

          case 17: // com.obdenix.music.viewmodels.LibraryArtistsViewModel 
          return (T) new LibraryArtistsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.syncUtilsProvider.get());

          case 18: // com.obdenix.music.viewmodels.LibraryMixViewModel 
          return (T) new LibraryMixViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.syncUtilsProvider.get());

          case 19: // com.obdenix.music.viewmodels.LibraryPlaylistsViewModel 
          return (T) new LibraryPlaylistsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.syncUtilsProvider.get());

          case 20: // com.obdenix.music.viewmodels.LibraryPodcastsViewModel 
          return (T) new LibraryPodcastsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.syncUtilsProvider.get());

          case 21: // com.obdenix.music.viewmodels.LibrarySongsViewModel 
          // Gets the shared DownloadUtil, so a first get here builds the media DatabaseProvider
          // and both caches, because DownloadUtil's own case needs them.
          return (T) new LibrarySongsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.downloadUtilProvider.get(), singletonCImpl.syncUtilsProvider.get());

          case 22: // com.obdenix.music.viewmodels.LibraryViewModel 
          return (T) new LibraryViewModel();

          case 23: // com.obdenix.music.viewmodels.ListenTogetherViewModel 
          // Shares the one ListenTogetherManager that MainActivity and MusicService also receive,
          // so state changed through this view model is visible to them.
          return (T) new ListenTogetherViewModel(singletonCImpl.provideListenTogetherManagerProvider.get());

          case 24: // com.obdenix.music.viewmodels.LocalPlaylistViewModel 
          return (T) new LocalPlaylistViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), viewModelCImpl.savedStateHandle);

          case 25: // com.obdenix.music.viewmodels.LocalSearchViewModel 
          return (T) new LocalSearchViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get());

          case 26: // com.obdenix.music.viewmodels.LyricsMenuViewModel 
          // lyricsHelper creates a new helper on each call, so this view model gets its own
          // LyricsHelper. That helper still shares the cached NetworkConnectivityObserver, which
          // is also passed here directly.
          return (T) new LyricsMenuViewModel(singletonCImpl.lyricsHelper(), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.provideNetworkConnectivityObserverProvider.get());

          case 27: // com.obdenix.music.viewmodels.LyricsViewModel 
          return (T) new LyricsViewModel();

          case 28: // com.obdenix.music.viewmodels.MoodAndGenresViewModel 
          return (T) new MoodAndGenresViewModel();

          case 29: // com.obdenix.music.viewmodels.NewReleaseViewModel 
          return (T) new NewReleaseViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get());

          case 30: // com.obdenix.music.viewmodels.OnlinePlaylistViewModel 
          // Here the handle comes before the database, the reverse of LocalPlaylistViewModel,
          // which again follows that class's constructor.
          return (T) new OnlinePlaylistViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.savedStateHandle, singletonCImpl.provideDatabaseProvider.get());

          case 31: // com.obdenix.music.viewmodels.OnlinePodcastViewModel 
          return (T) new OnlinePodcastViewModel(viewModelCImpl.savedStateHandle, singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.syncUtilsProvider.get());

          case 32: // com.obdenix.music.viewmodels.OnlineSearchSuggestionViewModel 
          return (T) new OnlineSearchSuggestionViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get());

          case 33: // com.obdenix.music.viewmodels.OnlineSearchViewModel 
          // Needs only the context and the handle, so it does not open the database when created.
          return (T) new OnlineSearchViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.savedStateHandle);

          case 34: // com.obdenix.music.viewmodels.PlaylistsViewModel 
          return (T) new PlaylistsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.syncUtilsProvider.get());

          case 35: // com.obdenix.music.viewmodels.StatsViewModel 
          return (T) new StatsViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get());

          case 36: // com.obdenix.music.viewmodels.TopPlaylistViewModel 
          return (T) new TopPlaylistViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), viewModelCImpl.savedStateHandle);

          case 37: // com.obdenix.music.ui.screens.equalizer.wizard.WizardViewModel 
          // Shares the cached EQProfileRepository with MusicService and CicadaImmersiveController,
          // so profiles saved from this view model are seen by the playback side through the same
          // object.
          return (T) new WizardViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.eQProfileRepositoryProvider.get());

          case 38: // com.obdenix.music.ui.screens.wrapped.WrappedViewModel 
          return (T) new WrappedViewModel();

          case 39: // com.obdenix.music.viewmodels.YouTubeBrowseViewModel 
          return (T) new YouTubeBrowseViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelCImpl.savedStateHandle);

          // Reached only if a SwitchingProvider were built with an id outside 0 to 39; the
          // initialize methods never pass one. The id is carried in the error.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity scope. It injects MainActivity, supplies the view-model factory and key set, and
   * creates builders for fragments, views and view models that all share this activity's retained
   * parent.
   */
  private static final class ActivityCImpl extends App_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Delegates to the private method that sets MainActivity's four injected members.
      injectMainActivity2(mainActivity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call pairs the key set with a new ViewModelCBuilder. Every view model resolved
      // through the returned factory therefore gets a new view-model scope under this activity's
      // retained scope.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Lists the same forty class names as getHiltViewModelMap in ViewModelCImpl, each with the
      // Boolean from its KeyModule. The two maps must stay in step: a class added to only one of
      // them has a key without a provider, or a provider without a key.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(40).put(AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountSettingsViewModel_HiltModules.KeyModule.provide()).put(AccountViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AccountViewModel_HiltModules.KeyModule.provide()).put(AlbumViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AlbumViewModel_HiltModules.KeyModule.provide()).put(ArtistAlbumsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArtistAlbumsViewModel_HiltModules.KeyModule.provide()).put(ArtistBrowserViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArtistBrowserViewModel_HiltModules.KeyModule.provide()).put(ArtistItemsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArtistItemsViewModel_HiltModules.KeyModule.provide()).put(ArtistSongsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArtistSongsViewModel_HiltModules.KeyModule.provide()).put(ArtistViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ArtistViewModel_HiltModules.KeyModule.provide()).put(AutoPlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, AutoPlaylistViewModel_HiltModules.KeyModule.provide()).put(BackupRestoreViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BackupRestoreViewModel_HiltModules.KeyModule.provide()).put(BrowseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, BrowseViewModel_HiltModules.KeyModule.provide()).put(CachePlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, CachePlaylistViewModel_HiltModules.KeyModule.provide()).put(ChartsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ChartsViewModel_HiltModules.KeyModule.provide()).put(ExploreViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ExploreViewModel_HiltModules.KeyModule.provide()).put(HistoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HistoryViewModel_HiltModules.KeyModule.provide()).put(HomeViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, HomeViewModel_HiltModules.KeyModule.provide()).put(LibraryAlbumsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LibraryAlbumsViewModel_HiltModules.KeyModule.provide()).put(LibraryArtistsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LibraryArtistsViewModel_HiltModules.KeyModule.provide()).put(LibraryMixViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LibraryMixViewModel_HiltModules.KeyModule.provide()).put(LibraryPlaylistsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LibraryPlaylistsViewModel_HiltModules.KeyModule.provide()).put(LibraryPodcastsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LibraryPodcastsViewModel_HiltModules.KeyModule.provide()).put(LibrarySongsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LibrarySongsViewModel_HiltModules.KeyModule.provide()).put(LibraryViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LibraryViewModel_HiltModules.KeyModule.provide()).put(ListenTogetherViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, ListenTogetherViewModel_HiltModules.KeyModule.provide()).put(LocalPlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LocalPlaylistViewModel_HiltModules.KeyModule.provide()).put(LocalSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LocalSearchViewModel_HiltModules.KeyModule.provide()).put(LyricsMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LyricsMenuViewModel_HiltModules.KeyModule.provide()).put(LyricsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, LyricsViewModel_HiltModules.KeyModule.provide()).put(MoodAndGenresViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, MoodAndGenresViewModel_HiltModules.KeyModule.provide()).put(NewReleaseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, NewReleaseViewModel_HiltModules.KeyModule.provide()).put(OnlinePlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OnlinePlaylistViewModel_HiltModules.KeyModule.provide()).put(OnlinePodcastViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OnlinePodcastViewModel_HiltModules.KeyModule.provide()).put(OnlineSearchSuggestionViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OnlineSearchSuggestionViewModel_HiltModules.KeyModule.provide()).put(OnlineSearchViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, OnlineSearchViewModel_HiltModules.KeyModule.provide()).put(PlaylistsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, PlaylistsViewModel_HiltModules.KeyModule.provide()).put(StatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, StatsViewModel_HiltModules.KeyModule.provide()).put(TopPlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, TopPlaylistViewModel_HiltModules.KeyModule.provide()).put(WizardViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WizardViewModel_HiltModules.KeyModule.provide()).put(WrappedViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, WrappedViewModel_HiltModules.KeyModule.provide()).put(YouTubeBrowseViewModel_HiltModules_KeyModule_Provide_LazyMapKey.lazyClassKeyName, YouTubeBrowseViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder on every call, tied to the same singleton and retained parents as
      // the factory above.
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Passes this activity scope as the fragment's parent, which is how a fragment later reaches
      // getHiltInternalFactoryFactory.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Used for views hosted directly by the activity; fragment-hosted views get their builder
      // from FragmentCImpl instead.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      // All four members are singleton-cached, so MainActivity holds the same database,
      // DownloadUtil, SyncUtils and ListenTogetherManager instances as MusicService and the view
      // models.
      MainActivity_MembersInjector.injectDatabase(instance, singletonCImpl.provideDatabaseProvider.get());
      MainActivity_MembersInjector.injectDownloadUtil(instance, singletonCImpl.downloadUtilProvider.get());
      MainActivity_MembersInjector.injectSyncUtils(instance, singletonCImpl.syncUtilsProvider.get());
      MainActivity_MembersInjector.injectListenTogetherManager(instance, singletonCImpl.provideListenTogetherManagerProvider.get());
      return instance;
    }
  }

  /**
   * Retained-activity scope. It owns one cached ActivityRetainedLifecycle and creates
   * activity-scope builders that carry it as their parent.
   */
  private static final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so there is one lifecycle per retained scope. Separate retained
     * scopes each get their own.
     */
    Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // The holder is passed only to initialize, which does not store it.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // DoubleCheck builds the lifecycle on the first get and returns that instance afterwards.
      // That is why getActivityRetainedLifecycle gives the same object however often it is called.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Each call makes a new activity builder linked back to this retained scope.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Id-switching provider for the retained scope. Only id 0 exists, for the lifecycle.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle comes from a static factory that takes no arguments, so neither parent
          // reference is read here.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Only id 0 is ever passed by initialize, so this branch is unreachable in the current
          // wiring.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service scope, used for both ExoDownloadService and MusicService. It sets their members from
   * singleton providers, and for MusicService it also builds one new MediaLibrarySessionCallback.
   */
  private static final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectExoDownloadService(ExoDownloadService exoDownloadService) {
      // The download service receives only DownloadUtil, through the private method below.
      injectExoDownloadService2(exoDownloadService);
    }

    @Override
    public void injectMusicService(MusicService musicService) {
      // Delegates to the private method that sets all fifteen MusicService members in a fixed
      // sequence.
      injectMusicService2(musicService);
    }

    private ExoDownloadService injectExoDownloadService2(ExoDownloadService instance) {
      // This is the same cached DownloadUtil held by MainActivity, LibrarySongsViewModel and the
      // session callback, so downloads started from any of them go through one object.
      ExoDownloadService_MembersInjector.injectDownloadUtil(instance, singletonCImpl.downloadUtilProvider.get());
      return instance;
    }

    private MusicService injectMusicService2(MusicService instance) {
      // The members are set in order, but each value comes from an independent provider, so
      // reordering these calls would not change which instances are passed. Only lyricsHelper and
      // the session callback are new instances; the other thirteen are singletons.
      MusicService_MembersInjector.injectDatabase(instance, singletonCImpl.provideDatabaseProvider.get());
      MusicService_MembersInjector.injectLyricsHelper(instance, singletonCImpl.lyricsHelper());
      MusicService_MembersInjector.injectSyncUtils(instance, singletonCImpl.syncUtilsProvider.get());
      // Built fresh here, so each injection of a MusicService gets its own callback.
      MusicService_MembersInjector.injectMediaLibrarySessionCallback(instance, mediaLibrarySessionCallback());
      MusicService_MembersInjector.injectEqualizerService(instance, singletonCImpl.equalizerServiceProvider.get());
      MusicService_MembersInjector.injectEqProfileRepository(instance, singletonCImpl.eQProfileRepositoryProvider.get());
      // The CicadaImmersiveController passed here was built from the same EqualizerService and
      // EQProfileRepository passed on the two lines above, because its own case reads those cached
      // providers.
      MusicService_MembersInjector.injectCicadaImmersiveController(instance, singletonCImpl.cicadaImmersiveControllerProvider.get());
      MusicService_MembersInjector.injectSoundEffectsController(instance, singletonCImpl.soundEffectsControllerProvider.get());
      MusicService_MembersInjector.injectSurroundController(instance, singletonCImpl.surroundControllerProvider.get());
      MusicService_MembersInjector.injectHeadphoneEnhancementController(instance, singletonCImpl.headphoneEnhancementControllerProvider.get());
      MusicService_MembersInjector.injectSpatialAudioController(instance, singletonCImpl.spatialAudioControllerProvider.get());
      // The widget manager member receives a SereneLinkWidgetManager, which itself holds the
      // cached PlaylistWidgetManager.
      MusicService_MembersInjector.injectWidgetManager(instance, singletonCImpl.sereneLinkWidgetManagerProvider.get());
      MusicService_MembersInjector.injectListenTogetherManager(instance, singletonCImpl.provideListenTogetherManagerProvider.get());
      // The two caches share the SimpleCache type, so only the choice of provider field decides
      // which cache lands in which member.
      MusicService_MembersInjector.injectPlayerCache(instance, singletonCImpl.providePlayerCacheProvider.get());
      MusicService_MembersInjector.injectDownloadCache(instance, singletonCImpl.provideDownloadCacheProvider.get());
      return instance;
    }

    private MediaLibrarySessionCallback mediaLibrarySessionCallback() {
      // Uses the same cached MusicDatabase and DownloadUtil as the rest of the graph. Only the
      // callback object itself is new on each call.
      return new MediaLibrarySessionCallback(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.downloadUtilProvider.get());
    }
  }

  /**
   * Root scope. Its twenty-three providers are all wrapped in DoubleCheck, which makes each one a
   * single lazily built instance for the lifetime of this scope. Child scopes reach these fields
   * directly, which is why the fields are package-private.
   */
  private static final class SingletonCImpl extends App_HiltComponents.SingletonC {
    /**
     * Source of the Context for every provider that needs one; it is read through provideContext
     * on each use.
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Holds the coroutine scope given to App and to PlaylistWidgetManager, so both work in the one
     * application scope.
     */
    Provider<CoroutineScope> provideApplicationScopeProvider;

    Provider<EqualizerService> equalizerServiceProvider;

    Provider<EQProfileRepository> eQProfileRepositoryProvider;

    Provider<CicadaImmersiveController> cicadaImmersiveControllerProvider;

    Provider<SoundEffectsController> soundEffectsControllerProvider;

    Provider<SpatialAudioController> spatialAudioControllerProvider;

    Provider<SurroundController> surroundControllerProvider;

    Provider<HeadphoneEnhancementController> headphoneEnhancementControllerProvider;

    Provider<NetworkConnectivityObserver> provideNetworkConnectivityObserverProvider;

    /**
     * The InternalDatabase is the common source of both DatabaseDao and MusicDatabase, so those
     * two always sit on one underlying database instance.
     */
    Provider<InternalDatabase> provideInternalDatabaseProvider;

    Provider<DatabaseDao> provideDaoProvider;

    Provider<PlaylistWidgetManager> playlistWidgetManagerProvider;

    /**
     * Despite its name, this field holds the MusicDatabase. It is the most widely used provider in
     * the graph.
     */
    Provider<MusicDatabase> provideDatabaseProvider;

    /**
     * Holds the media3 DatabaseProvider. Both SimpleCache instances and DownloadUtil are built on
     * this one DatabaseProvider.
     */
    Provider<DatabaseProvider> provideDatabaseProviderProvider;

    /**
     * The download cache and the player cache share the SimpleCache type, so they are told apart
     * only by these two fields and by ids 15 and 16.
     */
    Provider<SimpleCache> provideDownloadCacheProvider;

    Provider<SimpleCache> providePlayerCacheProvider;

    Provider<DownloadUtil> downloadUtilProvider;

    Provider<SyncUtils> syncUtilsProvider;

    Provider<ListenTogetherClient> provideListenTogetherClientProvider;

    Provider<ListenTogetherManager> provideListenTogetherManagerProvider;

    Provider<WrappedManager> provideWrappedManagerProvider;

    Provider<WrappedAudioService> provideWrappedAudioServiceProvider;

    Provider<SereneLinkWidgetManager> sereneLinkWidgetManagerProvider;

    /**
     * The module is stored before initialize runs, because the SwitchingProviders read
     * applicationContextModule through this scope when get is first called.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // Creates providers only. Nothing is built until a getter, an injection or a view model asks
      // for it.
      initialize(applicationContextModuleParam);

    }

    /**
     * Assigns ids 0 to 22, each exactly once, but not in field order. Because no get runs inside
     * this method, the assignment order does not matter; what matters is that every field is set
     * before the first get.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.provideApplicationScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(singletonCImpl, 0));
      this.equalizerServiceProvider = DoubleCheck.provider(new SwitchingProvider<EqualizerService>(singletonCImpl, 2));
      this.eQProfileRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<EQProfileRepository>(singletonCImpl, 3));
      // CicadaImmersiveController's id is 1 even though it is assigned after ids 2 and 3. Its case
      // reads equalizerServiceProvider and eQProfileRepositoryProvider when first called, by which
      // time both are set.
      this.cicadaImmersiveControllerProvider = DoubleCheck.provider(new SwitchingProvider<CicadaImmersiveController>(singletonCImpl, 1));
      this.soundEffectsControllerProvider = DoubleCheck.provider(new SwitchingProvider<SoundEffectsController>(singletonCImpl, 4));
      this.spatialAudioControllerProvider = DoubleCheck.provider(new SwitchingProvider<SpatialAudioController>(singletonCImpl, 5));
      this.surroundControllerProvider = DoubleCheck.provider(new SwitchingProvider<SurroundController>(singletonCImpl, 6));
      this.headphoneEnhancementControllerProvider = DoubleCheck.provider(new SwitchingProvider<HeadphoneEnhancementController>(singletonCImpl, 7));
      this.provideNetworkConnectivityObserverProvider = DoubleCheck.provider(new SwitchingProvider<NetworkConnectivityObserver>(singletonCImpl, 8));
      this.provideInternalDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<InternalDatabase>(singletonCImpl, 10));
      // The Dao (id 9) is assigned after InternalDatabase (id 10) here, but its case reads
      // provideInternalDatabaseProvider only at get time, so the dependency is resolved lazily.
      this.provideDaoProvider = DoubleCheck.provider(new SwitchingProvider<DatabaseDao>(singletonCImpl, 9));
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<MusicDatabase>(singletonCImpl, 12));
      this.playlistWidgetManagerProvider = DoubleCheck.provider(new SwitchingProvider<PlaylistWidgetManager>(singletonCImpl, 11));
      this.provideDatabaseProviderProvider = DoubleCheck.provider(new SwitchingProvider<DatabaseProvider>(singletonCImpl, 14));
      this.provideDownloadCacheProvider = DoubleCheck.provider(new SwitchingProvider<SimpleCache>(singletonCImpl, 15));
      this.providePlayerCacheProvider = DoubleCheck.provider(new SwitchingProvider<SimpleCache>(singletonCImpl, 16));
      // DownloadUtil (id 13) depends on ids 12, 14, 15 and 16. All of those are assigned on the
      // lines before or around it, and none is read until DownloadUtil's first get.
      this.downloadUtilProvider = DoubleCheck.provider(new SwitchingProvider<DownloadUtil>(singletonCImpl, 13));
      this.syncUtilsProvider = DoubleCheck.provider(new SwitchingProvider<SyncUtils>(singletonCImpl, 17));
      this.provideListenTogetherClientProvider = DoubleCheck.provider(new SwitchingProvider<ListenTogetherClient>(singletonCImpl, 19));
      // The manager (id 18) reads the client provider (id 19) at build time, so the first manager
      // get also builds and caches the client.
      this.provideListenTogetherManagerProvider = DoubleCheck.provider(new SwitchingProvider<ListenTogetherManager>(singletonCImpl, 18));
      this.provideWrappedManagerProvider = DoubleCheck.provider(new SwitchingProvider<WrappedManager>(singletonCImpl, 20));
      this.provideWrappedAudioServiceProvider = DoubleCheck.provider(new SwitchingProvider<WrappedAudioService>(singletonCImpl, 21));
      this.sereneLinkWidgetManagerProvider = DoubleCheck.provider(new SwitchingProvider<SereneLinkWidgetManager>(singletonCImpl, 22));
    }

    @Override
    public void injectApp(App app) {
      // Sets App's single injected member, the cached application coroutine scope.
      injectApp2(app);
    }

    @Override
    public CicadaImmersiveController cicadaImmersiveController() {
      // Each of these audio-controller getters returns the cached instance, so callers outside the
      // graph get the same controllers that MusicService received.
      return cicadaImmersiveControllerProvider.get();
    }

    @Override
    public SoundEffectsController soundEffectsController() {
      return soundEffectsControllerProvider.get();
    }

    @Override
    public SpatialAudioController spatialAudioController() {
      return spatialAudioControllerProvider.get();
    }

    @Override
    public SurroundController surroundController() {
      return surroundControllerProvider.get();
    }

    @Override
    public HeadphoneEnhancementController headphoneEnhancementController() {
      return headphoneEnhancementControllerProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // No entries are contributed, so this set is always empty.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call creates a new retained-scope builder; every retained scope built from it shares
      // this singleton parent.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Each call creates a new service builder. Both services reach this singleton scope through
      // the scopes these builders produce.
      return new ServiceCBuilder(singletonCImpl);
    }

    private App injectApp2(App instance) {
      // The first injection of App triggers the first get of the scope provider. Later users such
      // as PlaylistWidgetManager then receive that same scope.
      App_MembersInjector.injectApplicationScope(instance, provideApplicationScopeProvider.get());
      return instance;
    }

    @Override
    public LyricsHelper lyricsHelper() {
      // Not cached: every call, including the ones made for MusicService and LyricsMenuViewModel,
      // constructs a new LyricsHelper. Each of them still shares the one
      // NetworkConnectivityObserver.
      return new LyricsHelper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideNetworkConnectivityObserverProvider.get());
    }

    @Override
    public DatabaseDao databaseDao() {
      // Returns the cached Dao. A first call here also builds the InternalDatabase through id 10.
      return provideDaoProvider.get();
    }

    @Override
    public void injectPlaylistWidgetReceiver(
        PlaylistWidgetReceiver playlistWidgetReceiver) {
      // Delegates to the private method that gives the receiver its PlaylistWidgetManager.
      injectPlaylistWidgetReceiver2(playlistWidgetReceiver);
    }

    private PlaylistWidgetReceiver injectPlaylistWidgetReceiver2(
        PlaylistWidgetReceiver instance) {
      // The receiver gets the same cached PlaylistWidgetManager that SereneLinkWidgetManager
      // holds, so both work on one manager.
      PlaylistWidgetReceiver_MembersInjector.injectPlaylistWidgetManager(instance, playlistWidgetManagerProvider.get());
      return instance;
    }

    /**
     * Maps ids 0 to 22 to one constructor or factory call each. The provider reads its
     * dependencies through other cached fields of this scope, so one get can build a whole chain
     * of objects.
     */
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Set once by initialize and fixed afterwards; it selects the case in get.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @Override
      public T get() {
        // Example: the first syncUtilsProvider.get reaches case 17. That case asks for the
        // MusicDatabase at case 12, which asks for the InternalDatabase at case 10. Each result is
        // cached by DoubleCheck, so a later get of any of these three returns the same object
        // without rebuilding.
        switch (id) {
          case 0: // kotlinx.coroutines.CoroutineScope 
          // Comes from a factory with no arguments, so building it touches no other provider.
          return (T) AppModule_ProvideApplicationScopeFactory.provideApplicationScope();

          case 1: // com.obdenix.music.audiofx.CicadaImmersiveController 
          // Takes the cached EqualizerService and EQProfileRepository, so the controller and
          // MusicService work on the same equalizer and profile store.
          return (T) new CicadaImmersiveController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.equalizerServiceProvider.get(), singletonCImpl.eQProfileRepositoryProvider.get());

          case 2: // com.obdenix.music.eq.EqualizerService 
          // Has no dependencies, so it is the cheapest provider in the graph to build first.
          return (T) new EqualizerService();

          case 3: // com.obdenix.music.eq.data.EQProfileRepository 
          return (T) new EQProfileRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 4: // com.obdenix.music.audiofx.SoundEffectsController 
          return (T) new SoundEffectsController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.obdenix.music.audiofx.SpatialAudioController 
          return (T) new SpatialAudioController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 6: // com.obdenix.music.audiofx.SurroundController 
          return (T) new SurroundController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.obdenix.music.audiofx.HeadphoneEnhancementController 
          return (T) new HeadphoneEnhancementController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.obdenix.music.utils.NetworkConnectivityObserver 
          return (T) NetworkModule_ProvideNetworkConnectivityObserverFactory.provideNetworkConnectivityObserver(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 9: // com.obdenix.music.db.DatabaseDao 
          // Built from the same cached InternalDatabase as MusicDatabase at case 12, so the Dao
          // and the database wrapper never point at separate databases.
          return (T) AppModule_ProvideDaoFactory.provideDao(singletonCImpl.provideInternalDatabaseProvider.get());

          case 10: // com.obdenix.music.db.InternalDatabase 
          return (T) AppModule_ProvideInternalDatabaseFactory.provideInternalDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 11: // com.obdenix.music.widget.PlaylistWidgetManager 
          // Requires the MusicDatabase and the application scope, so a first get here may build
          // the InternalDatabase and the coroutine scope too.
          return (T) new PlaylistWidgetManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.provideApplicationScopeProvider.get());

          case 12: // com.obdenix.music.db.MusicDatabase 
          // The MusicDatabase is a wrapper built by a factory from the InternalDatabase, not a
          // separate connection.
          return (T) AppModule_ProvideDatabaseFactory.provideDatabase(singletonCImpl.provideInternalDatabaseProvider.get());

          case 13: // com.obdenix.music.playback.DownloadUtil 
          // The argument order is MusicDatabase, media DatabaseProvider, download cache, player
          // cache. This is the reverse cache order from CachePlaylistViewModel, so a change to
          // either constructor must keep its own order.
          return (T) new DownloadUtil(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.provideDatabaseProviderProvider.get(), singletonCImpl.provideDownloadCacheProvider.get(), singletonCImpl.providePlayerCacheProvider.get());

          case 14: // androidx.media3.database.DatabaseProvider 
          // A single media DatabaseProvider that the two caches at cases 15 and 16 are built on.
          return (T) AppModule_ProvideDatabaseProviderFactory.provideDatabaseProvider(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // androidx.media3.datasource.cache.SimpleCache 
          // The download cache, stored in provideDownloadCacheProvider and built on the shared
          // DatabaseProvider.
          return (T) AppModule_ProvideDownloadCacheFactory.provideDownloadCache(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProviderProvider.get());

          case 16: // androidx.media3.datasource.cache.SimpleCache 
          // The player cache. It has the same type and the same DatabaseProvider as case 15, and
          // is told apart only by its provider field.
          return (T) AppModule_ProvidePlayerCacheFactory.providePlayerCache(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProviderProvider.get());

          case 17: // com.obdenix.music.utils.SyncUtils 
          // SyncUtils holds the cached MusicDatabase, so every view model that takes SyncUtils
          // also reaches that same database through it.
          return (T) new SyncUtils(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get());

          case 18: // com.obdenix.music.listentogether.ListenTogetherManager 
          // The client is pulled from its own cached provider, so the manager and anything else
          // using the client share one instance.
          return (T) AppModule_ProvideListenTogetherManagerFactory.provideListenTogetherManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideListenTogetherClientProvider.get());

          case 19: // com.obdenix.music.listentogether.ListenTogetherClient 
          return (T) AppModule_ProvideListenTogetherClientFactory.provideListenTogetherClient(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 20: // com.obdenix.music.ui.screens.wrapped.WrappedManager 
          // Note the argument order, Dao first and context second, which is unlike the
          // context-first pattern used by most other cases.
          return (T) WrappedModule_ProvideWrappedManagerFactory.provideWrappedManager(singletonCImpl.provideDaoProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 21: // com.obdenix.music.ui.screens.wrapped.WrappedAudioService 
          // Built from the context alone, so it can be created without touching the database.
          return (T) WrappedModule_ProvideWrappedAudioServiceFactory.provideWrappedAudioService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 22: // com.obdenix.music.widget.SereneLinkWidgetManager 
          // Needs both the MusicDatabase and the PlaylistWidgetManager. A first get here can build
          // the InternalDatabase, the MusicDatabase, the application scope and the playlist widget
          // manager in sequence.
          return (T) new SereneLinkWidgetManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideDatabaseProvider.get(), singletonCImpl.playlistWidgetManagerProvider.get());

          // Only ids 0 to 22 are passed by initialize, so this branch is not reached by the
          // current wiring. The error carries the offending id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
