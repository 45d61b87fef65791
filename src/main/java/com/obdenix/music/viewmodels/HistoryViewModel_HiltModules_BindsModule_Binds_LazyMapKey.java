package com.obdenix.music.viewmodels;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * The lazy class key of HistoryViewModel in the BindsModule's map: its name, resolved only when looked up.
 */
@IdentifierNameString
public final class HistoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  HistoryViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obdenix.music.viewmodels.HistoryViewModel";
}
