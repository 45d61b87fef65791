package com.obdenix.music.viewmodels;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * The lazy class key of BrowseViewModel in the BindsModule's map: its name, resolved only when looked up.
 */
@IdentifierNameString
public final class BrowseViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  BrowseViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obdenix.music.viewmodels.BrowseViewModel";
}
