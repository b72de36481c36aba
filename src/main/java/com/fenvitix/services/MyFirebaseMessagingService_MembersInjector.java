/*
 * Dagger members injector for the messaging service. Each injectMembers call takes a UserManager
 * from the provider and assigns it to the service's field.
 */
package com.fenvitix.services;

import com.fenvitix.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets userManager on MyFirebaseMessagingService by direct assignment.
 */
public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<UserManager> userManagerProvider;

  public MyFirebaseMessagingService_MembersInjector(Provider<UserManager> userManagerProvider) {
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<MyFirebaseMessagingService> create(
      Provider<UserManager> userManagerProvider) {
    return new MyFirebaseMessagingService_MembersInjector(userManagerProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    injectUserManager(instance, userManagerProvider.get());
  }

  /**
   * Static, so a component can inject a service without building this injector; the field must be
   * visible from this package.
   */
  public static void injectUserManager(MyFirebaseMessagingService instance,
      UserManager userManager) {
    instance.userManager = userManager;
  }
}
