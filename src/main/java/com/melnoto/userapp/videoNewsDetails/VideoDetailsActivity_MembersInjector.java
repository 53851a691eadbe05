/*
 * Fills the presenter and session holder fields of an already created VideoDetailsActivity from
 * two providers. The constructor or create captures the providers, and each injectMembers call
 * asks both providers for a value and writes the results straight into the activity's fields.
 */
package com.melnoto.userapp.videoNewsDetails;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoDetailsActivity_MembersInjector implements MembersInjector<VideoDetailsActivity> {
  private final Provider<VideoDetailsPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public VideoDetailsActivity_MembersInjector(Provider<VideoDetailsPresenter> mPresenterProvider, Provider<SessionHolder> mSessionHolderProvider) {  
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<VideoDetailsActivity> create(Provider<VideoDetailsPresenter> mPresenterProvider, Provider<SessionHolder> mSessionHolderProvider) {  
      return new VideoDetailsActivity_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(VideoDetailsActivity instance) {  
    // A null activity is rejected before either provider is asked for a value, so no provider work
    // happens on bad input.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is fetched before the session holder; calling injectMembers again fetches both
    // anew and overwrites the fields.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
