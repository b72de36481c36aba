/*
 * Builds a RestManager from two ApiMethods values and an SPManager through
 * ManagerModule.provideRestManager, the same inputs as the always-prod variant but a different
 * module method. The two ApiMethods providers share a type, so their order in create() is the only
 * thing that decides which value the module receives first. Mixing them up still compiles.
 */
package com.fenvitix.di.modules;

import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.retrofit.ApiMethods;
import com.fenvitix.managers.retrofit.RestManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideRestManagerFactory implements Factory<RestManager> {
  private final ManagerModule module;

  /**
   * Becomes the module's first ApiMethods argument. apiMethodsProvider supplies the second.
   */
  private final Provider<ApiMethods> apiMethodsDevBProvider;

  private final Provider<ApiMethods> apiMethodsProvider;

  private final Provider<SPManager> spManagerProvider;

  public ManagerModule_ProvideRestManagerFactory(ManagerModule module,
      Provider<ApiMethods> apiMethodsDevBProvider, Provider<ApiMethods> apiMethodsProvider,
      Provider<SPManager> spManagerProvider) {
    this.module = module;
    this.apiMethodsDevBProvider = apiMethodsDevBProvider;
    this.apiMethodsProvider = apiMethodsProvider;
    this.spManagerProvider = spManagerProvider;
  }

  @Override
  public RestManager get() {
    // Evaluated left to right: the first ApiMethods provider, the second ApiMethods provider, then
    // SPManager. An exception in any of them prevents the module call.
    return provideRestManager(module, apiMethodsDevBProvider.get(), apiMethodsProvider.get(), spManagerProvider.get());
  }

  public static ManagerModule_ProvideRestManagerFactory create(ManagerModule module,
      Provider<ApiMethods> apiMethodsDevBProvider, Provider<ApiMethods> apiMethodsProvider,
      Provider<SPManager> spManagerProvider) {
    return new ManagerModule_ProvideRestManagerFactory(module, apiMethodsDevBProvider, apiMethodsProvider, spManagerProvider);
  }

  /**
   * Static form with resolved values. Keep the two ApiMethods parameters in this order, and expect
   * NullPointerException if the module returns null.
   */
  public static RestManager provideRestManager(ManagerModule instance,
      ApiMethods apiMethodsDevB, ApiMethods apiMethods, SPManager spManager) {
    return Preconditions.checkNotNull(instance.provideRestManager(apiMethodsDevB, apiMethods, spManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
