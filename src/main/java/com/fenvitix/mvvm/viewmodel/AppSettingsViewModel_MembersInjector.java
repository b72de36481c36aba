/*
 * Injects a NetworkManager, an SPManager and a RestManager into an AppSettingsViewModel. The
 * providers are kept as given and are queried only inside injectMembers. Calling injectMembers
 * twice therefore calls get again and overwrites all three fields with whatever the providers now
 * return. Each static inject method is a plain assignment to a non-private field, and it can be
 * used on its own.
 */
package com.fenvitix.mvvm.viewmodel;

import com.fenvitix.managers.NetworkManager;
import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.retrofit.RestManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppSettingsViewModel_MembersInjector implements MembersInjector<AppSettingsViewModel> {
  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<SPManager> spManagerProvider;

  private final Provider<RestManager> restManagerProvider;

  public AppSettingsViewModel_MembersInjector(Provider<NetworkManager> networkManagerProvider,
      Provider<SPManager> spManagerProvider, Provider<RestManager> restManagerProvider) {
    this.networkManagerProvider = networkManagerProvider;
    this.spManagerProvider = spManagerProvider;
    this.restManagerProvider = restManagerProvider;
  }

  public static MembersInjector<AppSettingsViewModel> create(
      Provider<NetworkManager> networkManagerProvider, Provider<SPManager> spManagerProvider,
      Provider<RestManager> restManagerProvider) {
    return new AppSettingsViewModel_MembersInjector(networkManagerProvider, spManagerProvider, restManagerProvider);
  }

  @Override
  public void injectMembers(AppSettingsViewModel instance) {
    // The assignments run network, spManager, then rest. If spManagerProvider.get throws,
    // networkManager has already been replaced and restManager is left untouched.
    injectNetworkManager(instance, networkManagerProvider.get());
    injectSpManager(instance, spManagerProvider.get());
    injectRestManager(instance, restManagerProvider.get());
  }

  public static void injectNetworkManager(AppSettingsViewModel instance,
      NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectSpManager(AppSettingsViewModel instance, SPManager spManager) {
    instance.spManager = spManager;
  }

  public static void injectRestManager(AppSettingsViewModel instance, RestManager restManager) {
    instance.restManager = restManager;
  }
}
