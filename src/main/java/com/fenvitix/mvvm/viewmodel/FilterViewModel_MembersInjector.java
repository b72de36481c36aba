/*
 * Gives a FilterViewModel its SPManager and UserManager. The providers are stored at construction,
 * and each injectMembers call pulls one instance from each. The instances are assigned through the
 * two static methods, which write the package-visible fields directly.
 */
package com.fenvitix.mvvm.viewmodel;

import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterViewModel_MembersInjector implements MembersInjector<FilterViewModel> {
  private final Provider<SPManager> spManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public FilterViewModel_MembersInjector(Provider<SPManager> spManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.spManagerProvider = spManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<FilterViewModel> create(Provider<SPManager> spManagerProvider,
      Provider<UserManager> userManagerProvider) {
    return new FilterViewModel_MembersInjector(spManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(FilterViewModel instance) {
    // spManager is assigned before userManager. If userManagerProvider.get throws, spManager is
    // already replaced.
    injectSpManager(instance, spManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
  }

  public static void injectSpManager(FilterViewModel instance, SPManager spManager) {
    instance.spManager = spManager;
  }

  public static void injectUserManager(FilterViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
