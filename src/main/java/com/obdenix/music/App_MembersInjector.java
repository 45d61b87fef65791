/*
 * Keeps a provider for the application CoroutineScope and, on injectMembers, takes one scope from
 * it and assigns it to App.applicationScope through the static setter, which can also be called on
 * its own.
 */
package com.obdenix.music;

import kotlinx.coroutines.CoroutineScope;

import dagger.MembersInjector;
import dagger.internal.Provider;

/**
 * Writes App's injected fields directly; they are non-private lateinit vars for that reason.
 */
public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<CoroutineScope> applicationScopeProvider;

  private App_MembersInjector(Provider<CoroutineScope> applicationScopeProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
  }

  public static MembersInjector<App> create(Provider<CoroutineScope> applicationScopeProvider) {
    return new App_MembersInjector(applicationScopeProvider);
  }

  @Override
  public void injectMembers(App instance) {
    // The provider is asked at injection time, not when this injector is built, so App gets
    // whatever scope the provider yields at that moment.
    injectApplicationScope(instance, applicationScopeProvider.get());
  }

  public static void injectApplicationScope(App instance, CoroutineScope applicationScope) {
    instance.applicationScope = applicationScope;
  }
}
