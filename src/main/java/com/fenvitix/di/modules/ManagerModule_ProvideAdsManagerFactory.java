/*
 * Builds an AdsManager by resolving an IAPBillingManager and the Application from their providers
 * and passing both to ManagerModule.provideAdsManager. Both providers are queried again on every
 * get(), so whether instances are shared depends on the bindings behind them, not on this class.
 * The result is null-checked before it is returned.
 */
package com.fenvitix.di.modules;

import android.app.Application;

import com.fenvitix.managers.AdsManager;
import com.fenvitix.managers.IAPBillingManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideAdsManagerFactory implements Factory<AdsManager> {
  private final ManagerModule module;

  private final Provider<IAPBillingManager> iapBillingManagerProvider;

  private final Provider<Application> applicationProvider;

  public ManagerModule_ProvideAdsManagerFactory(ManagerModule module,
      Provider<IAPBillingManager> iapBillingManagerProvider,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.iapBillingManagerProvider = iapBillingManagerProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AdsManager get() {
    // Java evaluates arguments left to right, so the billing provider is asked before the
    // application provider. An exception from either stops the call before the module runs.
    return provideAdsManager(module, iapBillingManagerProvider.get(), applicationProvider.get());
  }

  public static ManagerModule_ProvideAdsManagerFactory create(ManagerModule module,
      Provider<IAPBillingManager> iapBillingManagerProvider,
      Provider<Application> applicationProvider) {
    return new ManagerModule_ProvideAdsManagerFactory(module, iapBillingManagerProvider, applicationProvider);
  }

  /**
   * Static form for callers that already hold both dependencies. A null module result raises
   * NullPointerException with the message shown.
   */
  public static AdsManager provideAdsManager(ManagerModule instance, IAPBillingManager iapBillingManager, Application application) {
    return Preconditions.checkNotNull(instance.provideAdsManager(iapBillingManager, application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
