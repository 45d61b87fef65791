package com.obdenix.music.viewmodels;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * The lazy class key of CachePlaylistViewModel in the KeyModule's map: its name, resolved only when looked up.
 */
@IdentifierNameString
public final class CachePlaylistViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  CachePlaylistViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obdenix.music.viewmodels.CachePlaylistViewModel";
}
