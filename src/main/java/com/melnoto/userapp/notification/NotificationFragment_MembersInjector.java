/*
 * Sets the mPresenter field of an existing NotificationFragment from a NotificationPresenter
 * provider, asking that provider once on each injectMembers call.
 */
package com.melnoto.userapp.notification;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationFragment_MembersInjector
        implements MembersInjector<NotificationFragment> {
  private final Provider<NotificationPresenter> mPresenterProvider;

  public NotificationFragment_MembersInjector(Provider<NotificationPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NotificationFragment> create(
          Provider<NotificationPresenter> mPresenterProvider) {
    return new NotificationFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NotificationFragment instance) {
    // A null fragment fails here with a message rather than on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This is the only field set, and the presenter comes from whatever object the provider
    // returns.
    instance.mPresenter = mPresenterProvider.get();
  }
}
