/*
 * Builds HomePresenter instances in two steps: the constructor receives an EndPoints from its
 * provider, then the supplied members injector sets the presenter's fields, such as the
 * SessionHolder that HomePresenter_MembersInjector sets.
 */
package com.melnoto.userapp.fragment;

import com.melnoto.userapp.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final MembersInjector<HomePresenter> homePresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public HomePresenter_Factory(
      MembersInjector<HomePresenter> homePresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    this.homePresenterMembersInjector = homePresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public HomePresenter get() {
    // The presenter is complete only after both steps; MembersInjectors.injectMembers returns the
    // same object it injected, and each get builds a new one.
    return MembersInjectors.injectMembers(
        homePresenterMembersInjector, new HomePresenter(mApiProvider.get()));
  }

  public static Factory<HomePresenter> create(
      MembersInjector<HomePresenter> homePresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    return new HomePresenter_Factory(homePresenterMembersInjector, mApiProvider);
  }
}
