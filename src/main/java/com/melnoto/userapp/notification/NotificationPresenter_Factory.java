/*
 * Builds a NotificationPresenter in two steps. It passes an EndPoints object from mApiProvider to
 * the constructor, then hands the new instance to notificationPresenterMembersInjector to fill its
 * fields, and returns that same instance. Each get call creates a separate presenter.
 */
package com.melnoto.userapp.notification;

import com.melnoto.userapp.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class NotificationPresenter_Factory
        implements Factory<NotificationPresenter> {
  private final MembersInjector<NotificationPresenter> notificationPresenterMembersInjector;
  private final Provider<EndPoints> mApiProvider;

  public NotificationPresenter_Factory(
          MembersInjector<NotificationPresenter> notificationPresenterMembersInjector,
          Provider<EndPoints> mApiProvider) {
    this.notificationPresenterMembersInjector = notificationPresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public NotificationPresenter get() {
    // Because construction comes before injectMembers, mSessionHolder and any other injected field
    // are unset inside the NotificationPresenter constructor, so the constructor must rely only on
    // the EndPoints argument.
    return MembersInjectors
            .injectMembers(
                    notificationPresenterMembersInjector,
                    new NotificationPresenter(mApiProvider.get()));
  }

  /**
   * Just wraps the two arguments, with no null checks, so a missing injector or provider fails
   * only on the first get.
   */
  public static Factory<NotificationPresenter> create(
          MembersInjector<NotificationPresenter> notificationPresenterMembersInjector,
          Provider<EndPoints> mApiProvider) {
    return new NotificationPresenter_Factory(
            notificationPresenterMembersInjector, mApiProvider);
  }
}
