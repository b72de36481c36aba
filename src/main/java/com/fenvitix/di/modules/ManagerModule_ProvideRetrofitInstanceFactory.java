/*
 * Produces an ApiMethods from ManagerModule.provideRetrofitInstance, given an SPManager resolved
 * on every get(). Its output has the same type as the other two ApiMethods factories, so wiring
 * alone decides which RestManager parameter it fills.
 */
package com.fenvitix.di.modules;

import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.retrofit.ApiMethods;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideRetrofitInstanceFactory implements Factory<ApiMethods> {
  private final ManagerModule module;

  private final Provider<SPManager> spManagerProvider;

  public ManagerModule_ProvideRetrofitInstanceFactory(ManagerModule module,
      Provider<SPManager> spManagerProvider) {
    this.module = module;
    this.spManagerProvider = spManagerProvider;
  }

  @Override
  public ApiMethods get() {
    // The SPManager is fetched before the module runs. Nothing from earlier calls is reused.
    return provideRetrofitInstance(module, spManagerProvider.get());
  }

  public static ManagerModule_ProvideRetrofitInstanceFactory create(ManagerModule module,
      Provider<SPManager> spManagerProvider) {
    return new ManagerModule_ProvideRetrofitInstanceFactory(module, spManagerProvider);
  }

  /**
   * Static form taking an SPManager directly. A null result throws NullPointerException.
   */
  public static ApiMethods provideRetrofitInstance(ManagerModule instance, SPManager spManager) {
    return Preconditions.checkNotNull(instance.provideRetrofitInstance(spManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
