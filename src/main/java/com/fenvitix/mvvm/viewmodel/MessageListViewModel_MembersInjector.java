/*
 * Gives a MessageListViewModel its MessagesManager. The single provider is stored by the
 * constructor or create, and every injectMembers call asks it for an instance.
 * injectMessageManager then writes that instance directly into the field.
 */
package com.fenvitix.mvvm.viewmodel;

import com.fenvitix.managers.MessagesManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageListViewModel_MembersInjector implements MembersInjector<MessageListViewModel> {
  private final Provider<MessagesManager> messageManagerProvider;

  public MessageListViewModel_MembersInjector(
      Provider<MessagesManager> messageManagerProvider) {
    this.messageManagerProvider = messageManagerProvider;
  }

  public static MembersInjector<MessageListViewModel> create(
      Provider<MessagesManager> messageManagerProvider) {
    return new MessageListViewModel_MembersInjector(messageManagerProvider);
  }

  @Override
  public void injectMembers(MessageListViewModel instance) {
    // Whatever get returns, null included, is stored, and a second call overwrites the first
    // result.
    injectMessageManager(instance, messageManagerProvider.get());
  }

  public static void injectMessageManager(MessageListViewModel instance,
      MessagesManager messageManager) {
    instance.messageManager = messageManager;
  }
}
