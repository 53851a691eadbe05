/*
 * Sets the mSessionHolder field of a NotificationPresenter that has already been constructed.
 * NotificationPresenter_Factory applies an injector of this type right after building a presenter.
 */
package com.melnoto.userapp.notification;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationPresenter_MembersInjector
        implements MembersInjector<NotificationPresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public NotificationPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<NotificationPresenter> create(
          Provider<SessionHolder> mSessionHolderProvider) {
    return new NotificationPresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(NotificationPresenter instance) {
    // A null presenter is rejected before the SessionHolder provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly and must be visible within this package, and the provider is
    // asked once per call.
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
