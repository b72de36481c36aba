/*
 * Dagger members injector. injectMembers takes one instance from each provider per call and writes
 * them to the view model's fields, the video chat manager first and then the ads manager.
 */
package com.fenvitix.mvvm.viewmodel.videochat;

import com.fenvitix.managers.AdsManager;
import com.fenvitix.managers.VideochatManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets videochatManager and adsManager on VideoChatViewModel by direct assignment.
 */
public final class VideoChatViewModel_MembersInjector implements MembersInjector<VideoChatViewModel> {
  /**
   * Providers are held rather than values, so each injection asks them again and gets whatever
   * scope they supply.
   */
  private final Provider<VideochatManager> videochatManagerProvider;

  private final Provider<AdsManager> adsManagerProvider;

  public VideoChatViewModel_MembersInjector(Provider<VideochatManager> videochatManagerProvider,
      Provider<AdsManager> adsManagerProvider) {
    this.videochatManagerProvider = videochatManagerProvider;
    this.adsManagerProvider = adsManagerProvider;
  }

  public static MembersInjector<VideoChatViewModel> create(
      Provider<VideochatManager> videochatManagerProvider,
      Provider<AdsManager> adsManagerProvider) {
    return new VideoChatViewModel_MembersInjector(videochatManagerProvider, adsManagerProvider);
  }

  @Override
  public void injectMembers(VideoChatViewModel instance) {
    injectVideochatManager(instance, videochatManagerProvider.get());
    injectAdsManager(instance, adsManagerProvider.get());
  }

  /**
   * Static, so a component can inject without an injector instance; the field must be visible from
   * this package.
   */
  public static void injectVideochatManager(VideoChatViewModel instance,
      VideochatManager videochatManager) {
    instance.videochatManager = videochatManager;
  }

  public static void injectAdsManager(VideoChatViewModel instance, AdsManager adsManager) {
    instance.adsManager = adsManager;
  }
}
