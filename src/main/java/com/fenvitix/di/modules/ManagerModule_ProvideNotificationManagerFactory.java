/*
 * Creates a NotificationsManager by passing a RestManager from its provider to
 * ManagerModule.provideNotificationManager. Which RestManager it receives depends only on the
 * provider handed to create(), since both RestManager factories share that type.
 */
package com.fenvitix.di.modules;

import com.fenvitix.managers.NotificationsManager;
import com.fenvitix.managers.retrofit.RestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideNotificationManagerFactory implements Factory<NotificationsManager> {
  private final ManagerModule module;

  private final Provider<RestManager> restManagerProvider;

  public ManagerModule_ProvideNotificationManagerFactory(ManagerModule module,
      Provider<RestManager> restManagerProvider) {
    this.module = module;
    this.restManagerProvider = restManagerProvider;
  }

  @Override
  public NotificationsManager get() {
    // Resolves the RestManager fresh on every call. The factory keeps no reference to the result.
    return provideNotificationManager(module, restManagerProvider.get());
  }

  public static ManagerModule_ProvideNotificationManagerFactory create(ManagerModule module,
      Provider<RestManager> restManagerProvider) {
    return new ManagerModule_ProvideNotificationManagerFactory(module, restManagerProvider);
  }

  /**
   * Static form for an already resolved RestManager. checkNotNull turns a null module result into
   * NullPointerException.
   */
  public static NotificationsManager provideNotificationManager(ManagerModule instance,
      RestManager restManager) {
    return Preconditions.checkNotNull(instance.provideNotificationManager(restManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
