package com.obdenix.music.viewmodels;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * The lazy class key of AccountSettingsViewModel in the KeyModule's map: its name, resolved only when looked up.
 */
@IdentifierNameString
public final class AccountSettingsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @KeepFieldType
  AccountSettingsViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obdenix.music.viewmodels.AccountSettingsViewModel";
}
