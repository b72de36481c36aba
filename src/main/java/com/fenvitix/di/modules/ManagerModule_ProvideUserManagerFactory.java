/*
 * Builds a UserManager from the database, an SPManager and two RestManager values via
 * ManagerModule.provideUserManager. All four providers are resolved on every get(), in parameter
 * order. Because both RestManager providers have the same type, their order at construction alone
 * decides which instance fills each RestManager parameter, and a swap compiles unnoticed. The IAP
 * and purchases factories consume a UserManager provider, so this factory sits upstream of both
 * when wired that way.
 */
package com.fenvitix.di.modules;

import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.UserManager;
import com.fenvitix.managers.retrofit.RestManager;
import com.fenvitix.room.FenvitixDB;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideUserManagerFactory implements Factory<UserManager> {
  private final ManagerModule module;

  private final Provider<FenvitixDB> fenvitixDbProvider;

  private final Provider<SPManager> spManagerProvider;

  private final Provider<RestManager> restManagerProvider;

  /**
   * Fills the module's second RestManager parameter, after restManagerProvider's value.
   */
  private final Provider<RestManager> alwaysProdRestManagerProvider;

  public ManagerModule_ProvideUserManagerFactory(ManagerModule module,
      Provider<FenvitixDB> fenvitixDbProvider, Provider<SPManager> spManagerProvider,
      Provider<RestManager> restManagerProvider,
      Provider<RestManager> alwaysProdRestManagerProvider) {
    this.module = module;
    this.fenvitixDbProvider = fenvitixDbProvider;
    this.spManagerProvider = spManagerProvider;
    this.restManagerProvider = restManagerProvider;
    this.alwaysProdRestManagerProvider = alwaysProdRestManagerProvider;
  }

  @Override
  public UserManager get() {
    // Left-to-right evaluation gives the order database, SPManager, first RestManager, second
    // RestManager. A failure in any provider stops the remaining ones and the module call.
    return provideUserManager(module, fenvitixDbProvider.get(), spManagerProvider.get(), restManagerProvider.get(), alwaysProdRestManagerProvider.get());
  }

  public static ManagerModule_ProvideUserManagerFactory create(ManagerModule module,
      Provider<FenvitixDB> fenvitixDbProvider, Provider<SPManager> spManagerProvider,
      Provider<RestManager> restManagerProvider,
      Provider<RestManager> alwaysProdRestManagerProvider) {
    return new ManagerModule_ProvideUserManagerFactory(module, fenvitixDbProvider, spManagerProvider, restManagerProvider, alwaysProdRestManagerProvider);
  }

  /**
   * Static form taking all four resolved values. Keep the two RestManager arguments in this order,
   * and expect NullPointerException if the module returns null.
   */
  public static UserManager provideUserManager(ManagerModule instance, FenvitixDB fenvitixDB,
      SPManager spManager, RestManager restManager, RestManager alwaysProdRestManager) {
    return Preconditions.checkNotNull(instance.provideUserManager(fenvitixDB, spManager, restManager, alwaysProdRestManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
