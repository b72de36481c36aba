/*
 * Injects four manager instances into an existing FenvitixApp. Each Provider is stored at
 * construction. injectMembers asks each provider for a value in a fixed order (network, user,
 * SPManager, billing) and hands each value to a static setter that assigns the field. The static
 * setters can also be called on their own with an instance already at hand, which bypasses the
 * providers.
 */
package com.fenvitix;

import com.fenvitix.managers.IAPBillingManager;
import com.fenvitix.managers.NetworkManager;
import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes the four manager fields straight into FenvitixApp, so those fields must stay non-private
 * and visible in this package.
 */
public final class FenvitixApp_MembersInjector implements MembersInjector<FenvitixApp> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  private final Provider<SPManager> spManagerProvider;

  private final Provider<IAPBillingManager> iapBillingManagerProvider;

  /**
   * Providers are stored without being called, so no manager is obtained until injectMembers runs.
   */
  public FenvitixApp_MembersInjector(Provider<NetworkManager> networkManagerProvider,
      Provider<UserManager> userManagerProvider, Provider<SPManager> spManagerProvider,
      Provider<IAPBillingManager> iapBillingManagerProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.userManagerProvider = userManagerProvider;
    this.spManagerProvider = spManagerProvider;
    this.iapBillingManagerProvider = iapBillingManagerProvider;
  }

  /**
   * Static factory that only forwards to the constructor.
   */
  public static MembersInjector<FenvitixApp> create(Provider<NetworkManager> networkManagerProvider,
      Provider<UserManager> userManagerProvider, Provider<SPManager> spManagerProvider,
      Provider<IAPBillingManager> iapBillingManagerProvider) {
    return new FenvitixApp_MembersInjector(networkManagerProvider, userManagerProvider, spManagerProvider, iapBillingManagerProvider);
  }

  @Override
  public void injectMembers(FenvitixApp instance) {
    // get() is called once per injection, so a provider that builds new objects gives each
    // injected app its own manager.
    injectNetworkManager(instance, networkManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
    injectSpManager(instance, spManagerProvider.get());
    injectIapBillingManager(instance, iapBillingManagerProvider.get());
  }

  public static void injectNetworkManager(FenvitixApp instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectUserManager(FenvitixApp instance, UserManager userManager) {
    instance.userManager = userManager;
  }

  public static void injectSpManager(FenvitixApp instance, SPManager spManager) {
    instance.spManager = spManager;
  }

  public static void injectIapBillingManager(FenvitixApp instance,
      IAPBillingManager iapBillingManager) {
    instance.iapBillingManager = iapBillingManager;
  }
}
