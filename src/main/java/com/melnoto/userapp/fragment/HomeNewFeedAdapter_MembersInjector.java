/*
 * Fills the mSessionHolder field of a HomeNewFeedAdapter that already exists, taking the value
 * from a SessionHolder provider fixed at construction.
 */
package com.melnoto.userapp.fragment;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeNewFeedAdapter_MembersInjector implements MembersInjector<HomeNewFeedAdapter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public HomeNewFeedAdapter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<HomeNewFeedAdapter> create(
      Provider<SessionHolder> mSessionHolderProvider) {
    return new HomeNewFeedAdapter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(HomeNewFeedAdapter instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on each injection, so whether adapters share one SessionHolder
    // depends on how that provider is bound.
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
