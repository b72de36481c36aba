/*
 * Populates a GameViewModel with a GameManager, an SPManager, an AdsManager, an IAPBillingManager
 * and a UserManager. Creating the injector through the constructor or create requests nothing;
 * instances come only from the get calls inside injectMembers, one per provider per call. Each
 * result goes through a static inject method that assigns the field directly, with no null check.
 * The same static methods serve any caller that already holds an instance.
 */
package com.fenvitix.mvvm.viewmodel;

import com.fenvitix.managers.AdsManager;
import com.fenvitix.managers.GameManager;
import com.fenvitix.managers.IAPBillingManager;
import com.fenvitix.managers.SPManager;
import com.fenvitix.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameViewModel_MembersInjector implements MembersInjector<GameViewModel> {
  /**
   * Each provider is asked for a value anew on every injectMembers call, so repeated injection
   * overwrites the fields with whatever get returns then.
   */
  private final Provider<GameManager> gameManagerProvider;

  private final Provider<SPManager> spManagerProvider;

  private final Provider<AdsManager> adsManagerProvider;

  private final Provider<IAPBillingManager> iapBillingManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public GameViewModel_MembersInjector(Provider<GameManager> gameManagerProvider,
      Provider<SPManager> spManagerProvider, Provider<AdsManager> adsManagerProvider,
      Provider<IAPBillingManager> iapBillingManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.gameManagerProvider = gameManagerProvider;
    this.spManagerProvider = spManagerProvider;
    this.adsManagerProvider = adsManagerProvider;
    this.iapBillingManagerProvider = iapBillingManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<GameViewModel> create(Provider<GameManager> gameManagerProvider,
      Provider<SPManager> spManagerProvider, Provider<AdsManager> adsManagerProvider,
      Provider<IAPBillingManager> iapBillingManagerProvider,
      Provider<UserManager> userManagerProvider) {
    // Argument order is enforced by type: each parameter is a Provider of a different manager
    // type, so a mix-up fails to compile.
    return new GameViewModel_MembersInjector(gameManagerProvider, spManagerProvider, adsManagerProvider, iapBillingManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(GameViewModel instance) {
    // Assignments follow this sequence. An exception from iapBillingManagerProvider.get, for
    // example, leaves the game, spManager and ads fields set and userManager as it was.
    injectGameManager(instance, gameManagerProvider.get());
    injectSpManager(instance, spManagerProvider.get());
    injectAdsManager(instance, adsManagerProvider.get());
    injectIapBillingManager(instance, iapBillingManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
  }

  public static void injectGameManager(GameViewModel instance, GameManager gameManager) {
    instance.gameManager = gameManager;
  }

  public static void injectSpManager(GameViewModel instance, SPManager spManager) {
    instance.spManager = spManager;
  }

  public static void injectAdsManager(GameViewModel instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }

  public static void injectIapBillingManager(GameViewModel instance,
      IAPBillingManager iapBillingManager) {
    instance.iapBillingManager = iapBillingManager;
  }

  public static void injectUserManager(GameViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
