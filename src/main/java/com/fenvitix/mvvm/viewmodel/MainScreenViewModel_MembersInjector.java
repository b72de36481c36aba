/*
 * Supplies a MainScreenViewModel with its SPManager and IAPBillingManager. The providers are
 * captured at construction and asked for values only when injectMembers runs. The values are then
 * written straight into the view model's fields through the two static methods, which do no null
 * checking.
 */
package com.fenvitix.mvvm.viewmodel;

import com.fenvitix.managers.IAPBillingManager;
import com.fenvitix.managers.SPManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainScreenViewModel_MembersInjector implements MembersInjector<MainScreenViewModel> {
  private final Provider<SPManager> spManagerProvider;

  private final Provider<IAPBillingManager> iapBillingManagerProvider;

  public MainScreenViewModel_MembersInjector(Provider<SPManager> spManagerProvider,
      Provider<IAPBillingManager> iapBillingManagerProvider) {
    this.spManagerProvider = spManagerProvider;
    this.iapBillingManagerProvider = iapBillingManagerProvider;
  }

  public static MembersInjector<MainScreenViewModel> create(Provider<SPManager> spManagerProvider,
      Provider<IAPBillingManager> iapBillingManagerProvider) {
    return new MainScreenViewModel_MembersInjector(spManagerProvider, iapBillingManagerProvider);
  }

  @Override
  public void injectMembers(MainScreenViewModel instance) {
    // spManager is set first. A failure in iapBillingManagerProvider.get leaves that assignment in
    // place and the billing field unchanged.
    injectSpManager(instance, spManagerProvider.get());
    injectIapBillingManager(instance, iapBillingManagerProvider.get());
  }

  public static void injectSpManager(MainScreenViewModel instance, SPManager spManager) {
    instance.spManager = spManager;
  }

  public static void injectIapBillingManager(MainScreenViewModel instance,
      IAPBillingManager iapBillingManager) {
    instance.iapBillingManager = iapBillingManager;
  }
}
