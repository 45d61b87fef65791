package com.obdenix.music.viewmodels;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * The lazy class key of OnlineSearchSuggestionViewModel in the BindsModule's map: its name, resolved only when looked up.
 */
@IdentifierNameString
public final class OnlineSearchSuggestionViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  OnlineSearchSuggestionViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obdenix.music.viewmodels.OnlineSearchSuggestionViewModel";
}
