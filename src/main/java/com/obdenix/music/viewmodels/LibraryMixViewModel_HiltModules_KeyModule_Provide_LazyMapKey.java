package com.obdenix.music.viewmodels;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * The lazy class key of LibraryMixViewModel in the KeyModule's map: its name, resolved only when looked up.
 */
@IdentifierNameString
public final class LibraryMixViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  LibraryMixViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obdenix.music.viewmodels.LibraryMixViewModel";
}
