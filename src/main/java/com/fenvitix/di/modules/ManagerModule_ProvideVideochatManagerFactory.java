/*
 * Creates a VideochatManager by passing a RestManager from its provider to
 * ManagerModule.provideVideochatManager. Which of the RestManager bindings it receives is fixed by
 * the provider given to create().
 */
package com.fenvitix.di.modules;

import com.fenvitix.managers.VideochatManager;
import com.fenvitix.managers.retrofit.RestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideVideochatManagerFactory implements Factory<VideochatManager> {
  private final ManagerModule module;

  private final Provider<RestManager> restManagerProvider;

  public ManagerModule_ProvideVideochatManagerFactory(ManagerModule module,
      Provider<RestManager> restManagerProvider) {
    this.module = module;
    this.restManagerProvider = restManagerProvider;
  }

  @Override
  public VideochatManager get() {
    // The RestManager is resolved again on every call, and this factory caches neither it nor the
    // VideochatManager.
    return provideVideochatManager(module, restManagerProvider.get());
  }

  public static ManagerModule_ProvideVideochatManagerFactory create(ManagerModule module,
      Provider<RestManager> restManagerProvider) {
    return new ManagerModule_ProvideVideochatManagerFactory(module, restManagerProvider);
  }

  /**
   * Static form for an already resolved RestManager. checkNotNull converts a null module result
   * into NullPointerException.
   */
  public static VideochatManager provideVideochatManager(ManagerModule instance,
      RestManager restManager) {
    return Preconditions.checkNotNull(instance.provideVideochatManager(restManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
