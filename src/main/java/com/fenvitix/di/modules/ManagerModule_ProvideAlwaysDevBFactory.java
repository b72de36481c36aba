/*
 * Produces an ApiMethods by resolving an SPManager and handing it to
 * ManagerModule.provideAlwaysDevB. Its result is typed as ApiMethods, so it can fill either of the
 * two ApiMethods slots taken by the RestManager factories. Only the order of arguments at create()
 * decides which slot that is.
 */
package com.fenvitix.di.modules;

import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.retrofit.ApiMethods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideAlwaysDevBFactory implements Factory<ApiMethods> {
  private final ManagerModule module;

  private final Provider<SPManager> spManagerProvider;

  public ManagerModule_ProvideAlwaysDevBFactory(ManagerModule module,
      Provider<SPManager> spManagerProvider) {
    this.module = module;
    this.spManagerProvider = spManagerProvider;
  }

  @Override
  public ApiMethods get() {
    // The SPManager is fetched anew from its provider on each call. Nothing is kept between calls.
    return provideAlwaysDevB(module, spManagerProvider.get());
  }

  public static ManagerModule_ProvideAlwaysDevBFactory create(ManagerModule module,
      Provider<SPManager> spManagerProvider) {
    return new ManagerModule_ProvideAlwaysDevBFactory(module, spManagerProvider);
  }

  /**
   * A null from the module becomes a NullPointerException here.
   */
  public static ApiMethods provideAlwaysDevB(ManagerModule instance, SPManager spManager) {
    return Preconditions.checkNotNull(instance.provideAlwaysDevB(spManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
