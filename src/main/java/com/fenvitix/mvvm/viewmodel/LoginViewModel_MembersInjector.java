/*
 * Injects a RestManager, an SPManager and a UserManager into a LoginViewModel. The constructor and
 * create only store the providers. injectMembers fetches one value from each provider and assigns
 * it through the static method named after the field. These static setters write the field
 * directly, so they accept null and replace any earlier value.
 */
package com.fenvitix.mvvm.viewmodel;

import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.UserManager;
import com.fenvitix.managers.retrofit.RestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginViewModel_MembersInjector implements MembersInjector<LoginViewModel> {
  private final Provider<RestManager> restManagerProvider;

  private final Provider<SPManager> spManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public LoginViewModel_MembersInjector(Provider<RestManager> restManagerProvider,
      Provider<SPManager> spManagerProvider, Provider<UserManager> userManagerProvider) {
    this.restManagerProvider = restManagerProvider;
    this.spManagerProvider = spManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<LoginViewModel> create(Provider<RestManager> restManagerProvider,
      Provider<SPManager> spManagerProvider, Provider<UserManager> userManagerProvider) {
    return new LoginViewModel_MembersInjector(restManagerProvider, spManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(LoginViewModel instance) {
    // Order is rest, spManager, user. If a get call fails midway, the fields before it are already
    // updated and the rest are unchanged.
    injectRestManager(instance, restManagerProvider.get());
    injectSpManager(instance, spManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
  }

  public static void injectRestManager(LoginViewModel instance, RestManager restManager) {
    instance.restManager = restManager;
  }

  public static void injectSpManager(LoginViewModel instance, SPManager spManager) {
    instance.spManager = spManager;
  }

  public static void injectUserManager(LoginViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
