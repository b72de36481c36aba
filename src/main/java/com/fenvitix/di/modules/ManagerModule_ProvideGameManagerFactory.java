/*
 * Creates a GameManager by resolving a RestManager and passing it to
 * ManagerModule.provideGameManager. Both RestManager factories give a Provider<RestManager>, so
 * the provider passed to create() decides which RestManager the game manager gets.
 */
package com.fenvitix.di.modules;

import com.fenvitix.managers.GameManager;
import com.fenvitix.managers.retrofit.RestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideGameManagerFactory implements Factory<GameManager> {
  private final ManagerModule module;

  private final Provider<RestManager> restManagerProvider;

  public ManagerModule_ProvideGameManagerFactory(ManagerModule module,
      Provider<RestManager> restManagerProvider) {
    this.module = module;
    this.restManagerProvider = restManagerProvider;
  }

  @Override
  public GameManager get() {
    // The RestManager provider is asked again on each call. Nothing is cached in this factory.
    return provideGameManager(module, restManagerProvider.get());
  }

  public static ManagerModule_ProvideGameManagerFactory create(ManagerModule module,
      Provider<RestManager> restManagerProvider) {
    return new ManagerModule_ProvideGameManagerFactory(module, restManagerProvider);
  }

  /**
   * Static form taking an already resolved RestManager. A null from the module raises
   * NullPointerException.
   */
  public static GameManager provideGameManager(ManagerModule instance, RestManager restManager) {
    return Preconditions.checkNotNull(instance.provideGameManager(restManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
