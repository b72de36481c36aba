/*
 * Produces an ApiMethods from ManagerModule.provideAlwaysProdRetrofitInstance, fed an SPManager
 * drawn from its provider on each get(). Because the type matches
 * ManagerModule_ProvideAlwaysDevBFactory's, the two are told apart only by where they are wired.
 */
package com.fenvitix.di.modules;

import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.retrofit.ApiMethods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideAlwaysProdRetrofitInstanceFactory implements Factory<ApiMethods> {
  private final ManagerModule module;

  private final Provider<SPManager> spManagerProvider;

  public ManagerModule_ProvideAlwaysProdRetrofitInstanceFactory(ManagerModule module,
      Provider<SPManager> spManagerProvider) {
    this.module = module;
    this.spManagerProvider = spManagerProvider;
  }

  @Override
  public ApiMethods get() {
    // The provider is resolved first. If it throws, the module method is never reached.
    return provideAlwaysProdRetrofitInstance(module, spManagerProvider.get());
  }

  public static ManagerModule_ProvideAlwaysProdRetrofitInstanceFactory create(ManagerModule module,
      Provider<SPManager> spManagerProvider) {
    return new ManagerModule_ProvideAlwaysProdRetrofitInstanceFactory(module, spManagerProvider);
  }

  /**
   * Static form for callers that already have an SPManager. checkNotNull rejects a null ApiMethods
   * with NullPointerException.
   */
  public static ApiMethods provideAlwaysProdRetrofitInstance(ManagerModule instance, SPManager spManager) {
    return Preconditions.checkNotNull(instance.provideAlwaysProdRetrofitInstance(spManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
