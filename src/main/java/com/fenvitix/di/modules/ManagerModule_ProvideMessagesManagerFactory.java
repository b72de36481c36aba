/*
 * Builds a MessagesManager from two RestManager values via ManagerModule.provideMessagesManager.
 * The two providers have the same type, so their order in create() and the constructor is the only
 * thing that decides which one the module gets first. Swapping them still compiles but changes
 * which RestManager is used for each role.
 */
package com.fenvitix.di.modules;

import com.fenvitix.managers.MessagesManager;
import com.fenvitix.managers.retrofit.RestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideMessagesManagerFactory implements Factory<MessagesManager> {
  private final ManagerModule module;

  private final Provider<RestManager> restManagerProvider;

  /**
   * Supplies the second RestManager argument, after restManagerProvider's value.
   */
  private final Provider<RestManager> alwaysProdRestManagerProvider;

  public ManagerModule_ProvideMessagesManagerFactory(ManagerModule module,
      Provider<RestManager> restManagerProvider,
      Provider<RestManager> alwaysProdRestManagerProvider) {
    this.module = module;
    this.restManagerProvider = restManagerProvider;
    this.alwaysProdRestManagerProvider = alwaysProdRestManagerProvider;
  }

  @Override
  public MessagesManager get() {
    // Both providers are resolved on each call, left to right. An exception from the first means
    // the second is never asked.
    return provideMessagesManager(module, restManagerProvider.get(), alwaysProdRestManagerProvider.get());
  }

  public static ManagerModule_ProvideMessagesManagerFactory create(ManagerModule module,
      Provider<RestManager> restManagerProvider,
      Provider<RestManager> alwaysProdRestManagerProvider) {
    return new ManagerModule_ProvideMessagesManagerFactory(module, restManagerProvider, alwaysProdRestManagerProvider);
  }

  /**
   * Static form taking resolved values. A null from the module becomes a NullPointerException.
   */
  public static MessagesManager provideMessagesManager(ManagerModule instance,
      RestManager restManager, RestManager alwaysProdRestManager) {
    return Preconditions.checkNotNull(instance.provideMessagesManager(restManager, alwaysProdRestManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
