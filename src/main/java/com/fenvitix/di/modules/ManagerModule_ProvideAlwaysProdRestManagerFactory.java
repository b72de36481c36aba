/*
 * Builds a RestManager from two ApiMethods values and an SPManager via
 * ManagerModule.provideAlwaysProdRestManager. Both ApiMethods providers share one type, so the
 * compiler cannot tell them apart: swapping them in create() or the constructor compiles but swaps
 * the roles the module receives. The three providers are queried on each get(), in parameter
 * order.
 */
package com.fenvitix.di.modules;

import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.retrofit.ApiMethods;
import com.fenvitix.managers.retrofit.RestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideAlwaysProdRestManagerFactory implements Factory<RestManager> {
  private final ManagerModule module;

  /**
   * Passed to the module as its first ApiMethods argument, before apiMethodsProvider's value.
   */
  private final Provider<ApiMethods> apiMethodsDevBProvider;

  private final Provider<ApiMethods> apiMethodsProvider;

  private final Provider<SPManager> spManagerProvider;

  public ManagerModule_ProvideAlwaysProdRestManagerFactory(ManagerModule module,
      Provider<ApiMethods> apiMethodsDevBProvider, Provider<ApiMethods> apiMethodsProvider,
      Provider<SPManager> spManagerProvider) {
    this.module = module;
    this.apiMethodsDevBProvider = apiMethodsDevBProvider;
    this.apiMethodsProvider = apiMethodsProvider;
    this.spManagerProvider = spManagerProvider;
  }

  @Override
  public RestManager get() {
    // Arguments are evaluated left to right: the first ApiMethods provider, then the second, then
    // SPManager. A failure in an earlier provider skips the later ones and the module call.
    return provideAlwaysProdRestManager(module, apiMethodsDevBProvider.get(), apiMethodsProvider.get(), spManagerProvider.get());
  }

  public static ManagerModule_ProvideAlwaysProdRestManagerFactory create(ManagerModule module,
      Provider<ApiMethods> apiMethodsDevBProvider, Provider<ApiMethods> apiMethodsProvider,
      Provider<SPManager> spManagerProvider) {
    return new ManagerModule_ProvideAlwaysProdRestManagerFactory(module, apiMethodsDevBProvider, apiMethodsProvider, spManagerProvider);
  }

  /**
   * Static form taking resolved values directly. The two ApiMethods parameters must keep this
   * order, and a null result throws NullPointerException.
   */
  public static RestManager provideAlwaysProdRestManager(ManagerModule instance,
      ApiMethods apiMethodsDevB, ApiMethods apiMethods, SPManager spManager) {
    return Preconditions.checkNotNull(instance.provideAlwaysProdRestManager(apiMethodsDevB, apiMethods, spManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
