/*
 * Builds a PurchasesManager from a UserManager and an SPManager through
 * ManagerModule.providePurchasesManager. Both providers are queried on every get(). Any sharing of
 * those managers with other consumers comes from the bindings supplied at construction, not from
 * this class.
 */
package com.fenvitix.di.modules;

import com.fenvitix.managers.PurchasesManager;
import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvidePurchasesManagerFactory implements Factory<PurchasesManager> {
  private final ManagerModule module;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<SPManager> spManagerProvider;

  public ManagerModule_ProvidePurchasesManagerFactory(ManagerModule module,
      Provider<UserManager> userManagerProvider, Provider<SPManager> spManagerProvider) {
    this.module = module;
    this.userManagerProvider = userManagerProvider;
    this.spManagerProvider = spManagerProvider;
  }

  @Override
  public PurchasesManager get() {
    // The UserManager provider runs first, then the SPManager provider. The module is called only
    // if both return.
    return providePurchasesManager(module, userManagerProvider.get(), spManagerProvider.get());
  }

  public static ManagerModule_ProvidePurchasesManagerFactory create(ManagerModule module,
      Provider<UserManager> userManagerProvider, Provider<SPManager> spManagerProvider) {
    return new ManagerModule_ProvidePurchasesManagerFactory(module, userManagerProvider, spManagerProvider);
  }

  /**
   * Static form taking both managers directly. A null result raises NullPointerException with the
   * message shown.
   */
  public static PurchasesManager providePurchasesManager(ManagerModule instance,
      UserManager userManager, SPManager spManager) {
    return Preconditions.checkNotNull(instance.providePurchasesManager(userManager, spManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
