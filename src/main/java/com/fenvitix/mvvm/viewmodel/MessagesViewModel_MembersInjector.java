/*
 * Hands a MessagesViewModel its MessagesManager and UserManager. Both providers are stored at
 * construction and queried once per injectMembers call. The results reach the fields through the
 * static inject methods, which assign them directly without checks.
 */
package com.fenvitix.mvvm.viewmodel;

import com.fenvitix.managers.MessagesManager;
import com.fenvitix.managers.UserManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessagesViewModel_MembersInjector implements MembersInjector<MessagesViewModel> {
  private final Provider<MessagesManager> messageManagerProvider;

  private final Provider<UserManager> userManagerProvider;

  public MessagesViewModel_MembersInjector(Provider<MessagesManager> messageManagerProvider,
      Provider<UserManager> userManagerProvider) {
    this.messageManagerProvider = messageManagerProvider;
    this.userManagerProvider = userManagerProvider;
  }

  public static MembersInjector<MessagesViewModel> create(
      Provider<MessagesManager> messageManagerProvider,
      Provider<UserManager> userManagerProvider) {
    return new MessagesViewModel_MembersInjector(messageManagerProvider, userManagerProvider);
  }

  @Override
  public void injectMembers(MessagesViewModel instance) {
    // messageManager is assigned before userManager, so if userManagerProvider.get throws, only
    // the first field has been updated.
    injectMessageManager(instance, messageManagerProvider.get());
    injectUserManager(instance, userManagerProvider.get());
  }

  public static void injectMessageManager(MessagesViewModel instance,
      MessagesManager messageManager) {
    instance.messageManager = messageManager;
  }

  public static void injectUserManager(MessagesViewModel instance, UserManager userManager) {
    instance.userManager = userManager;
  }
}
