package com.obdenix.music.ui.screens.equalizer.wizard;

import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

/**
 * The lazy class key of WizardViewModel in the BindsModule's map: its name, resolved only when looked up.
 */
@IdentifierNameString
public final class WizardViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @KeepFieldType
  WizardViewModel keepFieldType;

  public static String lazyClassKeyName = "com.obdenix.music.ui.screens.equalizer.wizard.WizardViewModel";
}
