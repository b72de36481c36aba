/*
 * Fills the adsManager, spManager and iapBillingManager fields of an AdsViewModel. The constructor
 * and create only store the three providers, and no instance is requested until injectMembers
 * runs. That method calls each provider's get once and hands the result to the matching static
 * inject method. Each static method is a bare field assignment with no check, so it stores null if
 * given null and can be called alone when a value is already at hand.
 */
package com.fenvitix.mvvm.viewmodel;

import com.fenvitix.managers.AdsManager;
import com.fenvitix.managers.IAPBillingManager;
import com.fenvitix.managers.SPManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdsViewModel_MembersInjector implements MembersInjector<AdsViewModel> {
  private final Provider<AdsManager> adsManagerProvider;

  private final Provider<SPManager> spManagerProvider;

  private final Provider<IAPBillingManager> iapBillingManagerProvider;

  public AdsViewModel_MembersInjector(Provider<AdsManager> adsManagerProvider,
      Provider<SPManager> spManagerProvider,
      Provider<IAPBillingManager> iapBillingManagerProvider) {
    this.adsManagerProvider = adsManagerProvider;
    this.spManagerProvider = spManagerProvider;
    this.iapBillingManagerProvider = iapBillingManagerProvider;
  }

  public static MembersInjector<AdsViewModel> create(Provider<AdsManager> adsManagerProvider,
      Provider<SPManager> spManagerProvider,
      Provider<IAPBillingManager> iapBillingManagerProvider) {
    return new AdsViewModel_MembersInjector(adsManagerProvider, spManagerProvider, iapBillingManagerProvider);
  }

  @Override
  public void injectMembers(AdsViewModel instance) {
    // Fields are set in this order: ads, then spManager, then billing. If a get call throws, the
    // fields assigned before it stay set and the later ones keep whatever they held before.
    injectAdsManager(instance, adsManagerProvider.get());
    injectSpManager(instance, spManagerProvider.get());
    injectIapBillingManager(instance, iapBillingManagerProvider.get());
  }

  public static void injectAdsManager(AdsViewModel instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  public static void injectSpManager(AdsViewModel instance, SPManager spManager) {
    instance.spManager = spManager;
  }

  public static void injectIapBillingManager(AdsViewModel instance,
      IAPBillingManager iapBillingManager) {
    instance.iapBillingManager = iapBillingManager;
  }
}
