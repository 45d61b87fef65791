package com.obdenix.music.viewmodels;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * The lazy class key of ExploreViewModel in the KeyModule's map: its name, resolved only when looked up.
 */
@IdentifierNameString
public final class ExploreViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  ExploreViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obdenix.music.viewmodels.ExploreViewModel";
}
