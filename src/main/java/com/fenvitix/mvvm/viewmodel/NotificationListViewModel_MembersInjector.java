/*
 * Gives a NotificationListViewModel its NotificationsManager. The provider is stored at
 * construction and queried on each injectMembers call, and the result is assigned through
 * injectNotificationsManager.
 */
package com.fenvitix.mvvm.viewmodel;

import com.fenvitix.managers.NotificationsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets NotificationListViewModel.notificationsManager by direct assignment, so that field must stay
 * non-private.
 */
public final class NotificationListViewModel_MembersInjector implements MembersInjector<NotificationListViewModel> {
  private final Provider<NotificationsManager> notificationsManagerProvider;

  public NotificationListViewModel_MembersInjector(
      Provider<NotificationsManager> notificationsManagerProvider) {
    this.notificationsManagerProvider = notificationsManagerProvider;
  }

  public static MembersInjector<NotificationListViewModel> create(
      Provider<NotificationsManager> notificationsManagerProvider) {
    return new NotificationListViewModel_MembersInjector(notificationsManagerProvider);
  }

  @Override
  public void injectMembers(NotificationListViewModel instance) {
    // No value is cached: each call invokes get again and overwrites the field with the result,
    // null included.
    injectNotificationsManager(instance, notificationsManagerProvider.get());
  }

  public static void injectNotificationsManager(NotificationListViewModel instance,
      NotificationsManager notificationsManager) {
    // A plain write that replaces any existing reference, so calling it after injectMembers swaps
    // the manager the view model uses.
    instance.notificationsManager = notificationsManager;
  }
}
