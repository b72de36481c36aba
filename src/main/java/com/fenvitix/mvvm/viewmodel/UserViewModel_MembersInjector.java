/*
 * Wires a RestManager, a UserManager, an SPManager and an IAPBillingManager into a UserViewModel.
 * The constructor and create do nothing but store the four providers. injectMembers calls get on
 * each provider exactly once per invocation and hands the result to the static inject method with
 * the matching field name. Each static method overwrites its non-private field directly and
 * accepts null. Because providers are re-queried on each call, injecting the same view model twice
 * replaces all four references with whatever the providers return the second time.
 */
package com.fenvitix.mvvm.viewmodel;

import com.fenvitix.managers.IAPBillingManager;
import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.UserManager;
import com.fenvitix.managers.retrofit.RestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserViewModel_MembersInjector implements MembersInjector<UserViewModel> {
  private final Provider<RestManager> restManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<SPManager> spManagerProvider;

  private final Provider<IAPBillingManager> iapBillingManagerProvider;

  /**
   * Parameter order here (rest, user, sp, billing) is the order injectMembers follows when
   * assigning.
   */
  public UserViewModel_MembersInjector(Provider<RestManager> restManagerProvider,
      Provider<UserManager> userManagerProvider, Provider<SPManager> spManagerProvider,
      Provider<IAPBillingManager> iapBillingManagerProvider) {
    this.restManagerProvider = restManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.spManagerProvider = spManagerProvider;
    this.iapBillingManagerProvider = iapBillingManagerProvider;
  }

  public static MembersInjector<UserViewModel> create(Provider<RestManager> restManagerProvider,
      Provider<UserManager> userManagerProvider, Provider<SPManager> spManagerProvider,
      Provider<IAPBillingManager> iapBillingManagerProvider) {
    return new UserViewModel_MembersInjector(restManagerProvider, userManagerProvider, spManagerProvider, iapBillingManagerProvider);
  }

  @Override
  public void injectMembers(UserViewModel instance) {
    // If any get in this sequence throws, earlier fields keep their new values and later ones are
    // left as they were. For example, a failure at spManagerProvider leaves restManager and
    // userManager updated.
    injectRestManager(instance, restManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectSpManager(instance, spManagerProvider.get());
    injectIapBillingManager(instance, iapBillingManagerProvider.get());
  }

  public static void injectRestManager(UserViewModel instance, RestManager restManager) {
    instance.restManager = restManager;
  }

  public static void injectUserManager(UserViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectSpManager(UserViewModel instance, SPManager spManager) {
    instance.spManager = spManager;
  }

  public static void injectIapBillingManager(UserViewModel instance,
      IAPBillingManager iapBillingManager) {
    instance.iapBillingManager = iapBillingManager;
  }
}
