package com.obdenix.music.viewmodels;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * The lazy class key of StatsViewModel in the KeyModule's map: its name, resolved only when looked up.
 */
@IdentifierNameString
public final class StatsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  StatsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obdenix.music.viewmodels.StatsViewModel";
}
