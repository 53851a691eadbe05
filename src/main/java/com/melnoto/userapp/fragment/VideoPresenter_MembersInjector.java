/*
 * Sets the mSessionHolder field of an existing VideoPresenter from a SessionHolder provider, and
 * can be the injector VideoPresenter_Factory runs after construction.
 */
package com.melnoto.userapp.fragment;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoPresenter_MembersInjector implements MembersInjector<VideoPresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public VideoPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<VideoPresenter> create(
      Provider<SessionHolder> mSessionHolderProvider) {
    return new VideoPresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(VideoPresenter instance) {
    // A null target throws before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried once per injection, so the value is whatever it yields at that
    // moment.
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
