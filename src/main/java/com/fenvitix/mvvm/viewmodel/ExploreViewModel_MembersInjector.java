/*
 * Supplies five managers to an ExploreViewModel: GameManager, SPManager, AdsManager,
 * IAPBillingManager and UserManager. The constructor and create only capture the providers.
 * injectMembers then pulls one instance from each provider and routes it through the static inject
 * method of the same name. That method writes straight into the view model's field, so every such
 * field must be reachable from this package. Nothing is validated, so a null from any provider
 * ends up in the field unchanged.
 */
package com.fenvitix.mvvm.viewmodel;

import com.fenvitix.managers.AdsManager;
import com.fenvitix.managers.GameManager;
import com.fenvitix.managers.IAPBillingManager;
import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExploreViewModel_MembersInjector implements MembersInjector<ExploreViewModel> {
  /**
   * Held for the injector's whole lifetime and asked again on every injectMembers call, not once
   * at construction.
   */
  private final Provider<GameManager> gameManagerProvider;

  private final Provider<SPManager> spManagerProvider;

  private final Provider<AdsManager> adsManagerProvider;

  private final Provider<IAPBillingManager> iapBillingManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public ExploreViewModel_MembersInjector(Provider<GameManager> gameManagerProvider,
      Provider<SPManager> spManagerProvider, Provider<AdsManager> adsManagerProvider,
      Provider<IAPBillingManager> iapBillingManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.gameManagerProvider = gameManagerProvider;
    this.spManagerProvider = spManagerProvider;
    this.adsManagerProvider = adsManagerProvider;
    this.iapBillingManagerProvider = iapBillingManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<ExploreViewModel> create(
      Provider<GameManager> gameManagerProvider, Provider<SPManager> spManagerProvider,
      Provider<AdsManager> adsManagerProvider,
      Provider<IAPBillingManager> iapBillingManagerProvider,
      Provider<UserManager> userManagerProvider) {
    // Swapping two arguments here would not compile, because the five parameters are Providers
    // with distinct type arguments.
    return new ExploreViewModel_MembersInjector(gameManagerProvider, spManagerProvider, adsManagerProvider, iapBillingManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(ExploreViewModel instance) {
    // The call order fixes the assignment order. An exception from any get stops the sequence, so
    // with a failure at adsManagerProvider the game and spManager fields are set while the last
    // three are not.
    injectGameManager(instance, gameManagerProvider.get());
    injectSpManager(instance, spManagerProvider.get());
    injectAdsManager(instance, adsManagerProvider.get());
    injectIapBillingManager(instance, iapBillingManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
  }

  public static void injectGameManager(ExploreViewModel instance, GameManager gameManager) {
    instance.gameManager = gameManager;
  }

  public static void injectSpManager(ExploreViewModel instance, SPManager spManager) {
    instance.spManager = spManager;
  }

  public static void injectAdsManager(ExploreViewModel instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  public static void injectIapBillingManager(ExploreViewModel instance,
      IAPBillingManager iapBillingManager) {
    instance.iapBillingManager = iapBillingManager;
  }

  /**
   * Like the other static injectors, this overwrites the field unconditionally, including any
   * value set earlier.
   */
  public static void injectUserManager(ExploreViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
