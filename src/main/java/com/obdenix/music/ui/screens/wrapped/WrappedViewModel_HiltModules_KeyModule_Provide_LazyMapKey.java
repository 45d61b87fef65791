package com.obdenix.music.ui.screens.wrapped;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * The lazy class key of WrappedViewModel in the KeyModule's map: its name, resolved only when looked up.
 */
@IdentifierNameString
public final class WrappedViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  WrappedViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obdenix.music.ui.screens.wrapped.WrappedViewModel";
}
