/*
 * Injects an IAPBillingManager and a UserManager into a PurchasesViewModel. The providers are kept
 * from construction, and each injectMembers call pulls one instance from each. The instances are
 * assigned through the two static methods. Those methods set the fields directly and perform no
 * validation, so they can also populate an instance without going through the providers.
 */
package com.fenvitix.mvvm.viewmodel;

import com.fenvitix.managers.IAPBillingManager;
import com.fenvitix.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PurchasesViewModel_MembersInjector implements MembersInjector<PurchasesViewModel> {
  private final Provider<IAPBillingManager> iapBillingManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public PurchasesViewModel_MembersInjector(Provider<IAPBillingManager> iapBillingManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.iapBillingManagerProvider = iapBillingManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<PurchasesViewModel> create(
      Provider<IAPBillingManager> iapBillingManagerProvider,
      Provider<UserManager> userManagerProvider) {
    return new PurchasesViewModel_MembersInjector(iapBillingManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(PurchasesViewModel instance) {
    // Billing is assigned before user. If userManagerProvider.get throws, iapBillingManager has
    // already been replaced.
    injectIapBillingManager(instance, iapBillingManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
  }

  public static void injectIapBillingManager(PurchasesViewModel instance,
      IAPBillingManager iapBillingManager) {
    instance.iapBillingManager = iapBillingManager;
  }

  public static void injectUserManager(PurchasesViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
