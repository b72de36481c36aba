/*
 * Supplies AndroidModule's NetworkManager as a Factory. get() delegates to the static
 * provideNetworkManager, so both paths share one null check.
 */
package com.fenvitix.di.modules;

import com.fenvitix.managers.NetworkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AndroidModule_ProvideNetworkManagerFactory implements Factory<NetworkManager> {
  private final AndroidModule module;

  public AndroidModule_ProvideNetworkManagerFactory(AndroidModule module) {
    this.module = module;
  }

  @Override
  public NetworkManager get() {
    return provideNetworkManager(module);
  }

  public static AndroidModule_ProvideNetworkManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvideNetworkManagerFactory(module);
  }

  /**
   * Calls the module directly on each use and stores no result. checkNotNull turns a null return
   * into a NullPointerException instead of passing it on.
   */
  public static NetworkManager provideNetworkManager(AndroidModule instance) {
    return Preconditions.checkNotNull(instance.provideNetworkManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
