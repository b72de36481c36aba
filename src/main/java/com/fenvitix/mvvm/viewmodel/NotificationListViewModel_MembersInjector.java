package com.fenvitix.mvvm.viewmodel;

import com.fenvitix.managers.NotificationsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets NotificationListViewModel.notifictionsManager, spelled as here. Renaming that field means
 * renaming the setter and provider names along with it.
 */
public final class NotificationListViewModel_MembersInjector implements MembersInjector<NotificationListViewModel> {
  private final Provider<NotificationsManager> notifictionsManagerProvider;

  public NotificationListViewModel_MembersInjector(
      Provider<NotificationsManager> notifictionsManagerProvider) {
    this.notifictionsManagerProvider = notifictionsManagerProvider;
  }

  public static MembersInjector<NotificationListViewModel> create(
      Provider<NotificationsManager> notifictionsManagerProvider) {
    return new NotificationListViewModel_MembersInjector(notifictionsManagerProvider);
  }

  /**
   * The provider is queried on each call, so repeated injection replaces the field.
   */
  @Override
  public void injectMembers(NotificationListViewModel instance) {
    injectNotifictionsManager(instance, notifictionsManagerProvider.get());
  }

  public static void injectNotifictionsManager(NotificationListViewModel instance,
      NotificationsManager notifictionsManager) {
    instance.notifictionsManager = notifictionsManager;
  }
}
