/*
 * Sets the two injectable fields of an existing VideoFragment, a VideoPresenter and a
 * SessionHolder, each from its own provider passed to the constructor or create.
 */
package com.melnoto.userapp.fragment;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoFragment_MembersInjector implements MembersInjector<VideoFragment> {
  private final Provider<VideoPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public VideoFragment_MembersInjector(
      Provider<VideoPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<VideoFragment> create(
      Provider<VideoPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new VideoFragment_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(VideoFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider's get runs on every injection, presenter first, so whether fragments share
    // either object depends on how those providers are bound.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
