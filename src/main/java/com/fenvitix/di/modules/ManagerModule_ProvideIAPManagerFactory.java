/*
 * Builds an IAPBillingManager by resolving the Application and a UserManager, then calling
 * ManagerModule.provideIAPManager. ManagerModule_ProvideAdsManagerFactory consumes an
 * IAPBillingManager provider, so this factory sits upstream of ad setup whenever it is wired
 * there. No instance is held between get() calls.
 */
package com.fenvitix.di.modules;

import android.app.Application;

import com.fenvitix.managers.IAPBillingManager;
import com.fenvitix.managers.UserManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ManagerModule_ProvideIAPManagerFactory implements Factory<IAPBillingManager> {
  private final ManagerModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<UserManager> userManagerProvider;

  public ManagerModule_ProvideIAPManagerFactory(ManagerModule module,
      Provider<Application> applicationProvider, Provider<UserManager> userManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public IAPBillingManager get() {
    // The application provider is queried before the user-manager provider, following
    // left-to-right argument evaluation.
    return provideIAPManager(module, applicationProvider.get(), userManagerProvider.get());
  }

  public static ManagerModule_ProvideIAPManagerFactory create(ManagerModule module,
      Provider<Application> applicationProvider, Provider<UserManager> userManagerProvider) {
    return new ManagerModule_ProvideIAPManagerFactory(module, applicationProvider, userManagerProvider);
  }

  /**
   * Static form for callers holding both dependencies. A null module result fails with
   * NullPointerException and the message below.
   */
  public static IAPBillingManager provideIAPManager(ManagerModule instance, Application application,
      UserManager userManager) {
    return Preconditions.checkNotNull(instance.provideIAPManager(application, userManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
