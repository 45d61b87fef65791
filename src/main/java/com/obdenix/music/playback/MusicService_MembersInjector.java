/*
 * Fills the dependency fields of a MusicService after the service object already exists, by taking
 * one value from each of fifteen providers and writing it straight into the matching field. The
 * providers are handed in once through create and kept in final fields. Each injectMembers call
 * then asks every provider for a value in a fixed order and passes it through a static inject
 * helper. The helpers are public and static, so a single field can be set without building the
 * whole injector. Because the helpers assign the fields directly from this package, none of the
 * MusicService fields they touch can be private.
 */
package com.obdenix.music.playback;

import androidx.media3.datasource.cache.SimpleCache;

import com.obdenix.music.audiofx.CicadaImmersiveController;
import com.obdenix.music.audiofx.HeadphoneEnhancementController;
import com.obdenix.music.audiofx.SoundEffectsController;
import com.obdenix.music.audiofx.SpatialAudioController;
import com.obdenix.music.audiofx.SurroundController;
import com.obdenix.music.db.MusicDatabase;
import com.obdenix.music.eq.EqualizerService;
import com.obdenix.music.eq.data.EQProfileRepository;
import com.obdenix.music.listentogether.ListenTogetherManager;
import com.obdenix.music.lyrics.LyricsHelper;
import com.obdenix.music.utils.SyncUtils;
import com.obdenix.music.widget.SereneLinkWidgetManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast",
    "deprecation",
    "nullness:initialization.field.uninitialized"
})
public final class MusicService_MembersInjector implements MembersInjector<MusicService> {
  // Each provider field is set once in the constructor and read only inside injectMembers. The
  // provider decides whether get returns a shared object or a new one each time; this class just
  // passes on whatever it receives.
  private final Provider<MusicDatabase> databaseProvider;

  private final Provider<LyricsHelper> lyricsHelperProvider;

  private final Provider<SyncUtils> syncUtilsProvider;

  private final Provider<MediaLibrarySessionCallback> mediaLibrarySessionCallbackProvider;

  private final Provider<EqualizerService> equalizerServiceProvider;

  private final Provider<EQProfileRepository> eqProfileRepositoryProvider;

  private final Provider<CicadaImmersiveController> cicadaImmersiveControllerProvider;

  private final Provider<SoundEffectsController> soundEffectsControllerProvider;

  private final Provider<SurroundController> surroundControllerProvider;

  private final Provider<HeadphoneEnhancementController> headphoneEnhancementControllerProvider;

  private final Provider<SpatialAudioController> spatialAudioControllerProvider;

  private final Provider<SereneLinkWidgetManager> widgetManagerProvider;

  private final Provider<ListenTogetherManager> listenTogetherManagerProvider;

  // Both caches share the type SimpleCache, so only their position in the constructor and in
  // create tells the player cache from the download cache. Swapping the two arguments still
  // compiles and would put each cache into the other's field.
  private final Provider<SimpleCache> playerCacheProvider;

  private final Provider<SimpleCache> downloadCacheProvider;

  // Private, so create is the only way to get an injector. The constructor only stores the
  // providers and never calls them, so no dependency is built until injectMembers runs.
  private MusicService_MembersInjector(Provider<MusicDatabase> databaseProvider,
      Provider<LyricsHelper> lyricsHelperProvider, Provider<SyncUtils> syncUtilsProvider,
      Provider<MediaLibrarySessionCallback> mediaLibrarySessionCallbackProvider,
      Provider<EqualizerService> equalizerServiceProvider,
      Provider<EQProfileRepository> eqProfileRepositoryProvider,
      Provider<CicadaImmersiveController> cicadaImmersiveControllerProvider,
      Provider<SoundEffectsController> soundEffectsControllerProvider,
      Provider<SurroundController> surroundControllerProvider,
      Provider<HeadphoneEnhancementController> headphoneEnhancementControllerProvider,
      Provider<SpatialAudioController> spatialAudioControllerProvider,
      Provider<SereneLinkWidgetManager> widgetManagerProvider,
      Provider<ListenTogetherManager> listenTogetherManagerProvider,
      Provider<SimpleCache> playerCacheProvider, Provider<SimpleCache> downloadCacheProvider) {
    this.databaseProvider = databaseProvider;
    this.lyricsHelperProvider = lyricsHelperProvider;
    this.syncUtilsProvider = syncUtilsProvider;
    this.mediaLibrarySessionCallbackProvider = mediaLibrarySessionCallbackProvider;
    this.equalizerServiceProvider = equalizerServiceProvider;
    this.eqProfileRepositoryProvider = eqProfileRepositoryProvider;
    this.cicadaImmersiveControllerProvider = cicadaImmersiveControllerProvider;
    this.soundEffectsControllerProvider = soundEffectsControllerProvider;
    this.surroundControllerProvider = surroundControllerProvider;
    this.headphoneEnhancementControllerProvider = headphoneEnhancementControllerProvider;
    this.spatialAudioControllerProvider = spatialAudioControllerProvider;
    this.widgetManagerProvider = widgetManagerProvider;
    this.listenTogetherManagerProvider = listenTogetherManagerProvider;
    this.playerCacheProvider = playerCacheProvider;
    this.downloadCacheProvider = downloadCacheProvider;
  }

  // Passes its fifteen arguments through by position, in the same order as the constructor. Any
  // caller must keep that order, and it matters most for the two SimpleCache providers, which the
  // compiler cannot tell apart.
  public static MembersInjector<MusicService> create(Provider<MusicDatabase> databaseProvider, Provider<LyricsHelper> lyricsHelperProvider, Provider<SyncUtils> syncUtilsProvider, Provider<MediaLibrarySessionCallback> mediaLibrarySessionCallbackProvider, Provider<EqualizerService> equalizerServiceProvider, Provider<EQProfileRepository> eqProfileRepositoryProvider, Provider<CicadaImmersiveController> cicadaImmersiveControllerProvider, Provider<SoundEffectsController> soundEffectsControllerProvider, Provider<SurroundController> surroundControllerProvider, Provider<HeadphoneEnhancementController> headphoneEnhancementControllerProvider, Provider<SpatialAudioController> spatialAudioControllerProvider, Provider<SereneLinkWidgetManager> widgetManagerProvider, Provider<ListenTogetherManager> listenTogetherManagerProvider, Provider<SimpleCache> playerCacheProvider, Provider<SimpleCache> downloadCacheProvider) {
    return new MusicService_MembersInjector(databaseProvider, lyricsHelperProvider, syncUtilsProvider, mediaLibrarySessionCallbackProvider, equalizerServiceProvider, eqProfileRepositoryProvider, cicadaImmersiveControllerProvider, soundEffectsControllerProvider, surroundControllerProvider, headphoneEnhancementControllerProvider, spatialAudioControllerProvider, widgetManagerProvider, listenTogetherManagerProvider, playerCacheProvider, downloadCacheProvider);
  }

  // Until this method runs, the injected fields keep whatever value MusicService gives them at
  // construction, so the service must not read them before injection.
  @Override
  public void injectMembers(MusicService instance) {
    // Values are fetched and assigned one field at a time in declaration order. If a provider's
    // get throws, the fields earlier in the list are already set on the instance and the later
    // ones are not. For example, a failure at the equalizer service step leaves database,
    // lyricsHelper, syncUtils and mediaLibrarySessionCallback filled and the remaining eleven
    // fields untouched.
    injectDatabase(instance, databaseProvider.get());
    injectLyricsHelper(instance, lyricsHelperProvider.get());
    injectSyncUtils(instance, syncUtilsProvider.get());
    injectMediaLibrarySessionCallback(instance, mediaLibrarySessionCallbackProvider.get());
    injectEqualizerService(instance, equalizerServiceProvider.get());
    injectEqProfileRepository(instance, eqProfileRepositoryProvider.get());
    injectCicadaImmersiveController(instance, cicadaImmersiveControllerProvider.get());
    injectSoundEffectsController(instance, soundEffectsControllerProvider.get());
    injectSurroundController(instance, surroundControllerProvider.get());
    injectHeadphoneEnhancementController(instance, headphoneEnhancementControllerProvider.get());
    injectSpatialAudioController(instance, spatialAudioControllerProvider.get());
    injectWidgetManager(instance, widgetManagerProvider.get());
    injectListenTogetherManager(instance, listenTogetherManagerProvider.get());
    // The player cache is fetched and assigned before the download cache. Each comes from its own
    // provider, so the two fields can hold different cache objects.
    injectPlayerCache(instance, playerCacheProvider.get());
    injectDownloadCache(instance, downloadCacheProvider.get());
  }

  // Each static helper does one plain field write with no null check. A null argument leaves the
  // field null, and calling the helper again on the same instance replaces the earlier value.
  public static void injectDatabase(MusicService instance, MusicDatabase database) {
    instance.database = database;
  }

  public static void injectLyricsHelper(MusicService instance, LyricsHelper lyricsHelper) {
    instance.lyricsHelper = lyricsHelper;
  }

  public static void injectSyncUtils(MusicService instance, SyncUtils syncUtils) {
    instance.syncUtils = syncUtils;
  }

  // This setter handles a type from the same package as MusicService, unlike the others, which
  // come from the imported audio, data and widget packages.
  public static void injectMediaLibrarySessionCallback(MusicService instance,
      MediaLibrarySessionCallback mediaLibrarySessionCallback) {
    instance.mediaLibrarySessionCallback = mediaLibrarySessionCallback;
  }

  public static void injectEqualizerService(MusicService instance,
      EqualizerService equalizerService) {
    instance.equalizerService = equalizerService;
  }

  public static void injectEqProfileRepository(MusicService instance,
      EQProfileRepository eqProfileRepository) {
    instance.eqProfileRepository = eqProfileRepository;
  }

  public static void injectCicadaImmersiveController(MusicService instance,
      CicadaImmersiveController cicadaImmersiveController) {
    instance.cicadaImmersiveController = cicadaImmersiveController;
  }

  public static void injectSoundEffectsController(MusicService instance,
      SoundEffectsController soundEffectsController) {
    instance.soundEffectsController = soundEffectsController;
  }

  public static void injectSurroundController(MusicService instance,
      SurroundController surroundController) {
    instance.surroundController = surroundController;
  }

  public static void injectHeadphoneEnhancementController(MusicService instance,
      HeadphoneEnhancementController headphoneEnhancementController) {
    instance.headphoneEnhancementController = headphoneEnhancementController;
  }

  public static void injectSpatialAudioController(MusicService instance,
      SpatialAudioController spatialAudioController) {
    instance.spatialAudioController = spatialAudioController;
  }

  public static void injectWidgetManager(MusicService instance,
      SereneLinkWidgetManager widgetManager) {
    instance.widgetManager = widgetManager;
  }

  public static void injectListenTogetherManager(MusicService instance,
      ListenTogetherManager listenTogetherManager) {
    instance.listenTogetherManager = listenTogetherManager;
  }

  // The two cache helpers take the same parameter type, so the method name alone decides whether
  // the cache goes into playerCache or downloadCache.
  public static void injectPlayerCache(MusicService instance, SimpleCache playerCache) {
    instance.playerCache = playerCache;
  }

  // This is the last assignment injectMembers makes, so once it returns every one of the fifteen
  // injected fields on the instance has been written.
  public static void injectDownloadCache(MusicService instance, SimpleCache downloadCache) {
    instance.downloadCache = downloadCache;
  }
}
