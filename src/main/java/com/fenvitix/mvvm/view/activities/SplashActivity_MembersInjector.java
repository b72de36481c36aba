/*
 * Fills the spManager field of a SplashActivity. The constructor and create only store the
 * Provider; each injectMembers call asks it for an SPManager and passes the result to
 * injectSpManager, which assigns the field directly and stores whatever it is given, null
 * included.
 */
package com.fenvitix.mvvm.view.activities;

import com.fenvitix.managers.SPManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SPManager> spManagerProvider;

  public SplashActivity_MembersInjector(Provider<SPManager> spManagerProvider) {
    this.spManagerProvider = spManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<SPManager> spManagerProvider) {
    return new SplashActivity_MembersInjector(spManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectSpManager(instance, spManagerProvider.get());
  }

  public static void injectSpManager(SplashActivity instance, SPManager spManager) {
    instance.spManager = spManager;
  }
}
