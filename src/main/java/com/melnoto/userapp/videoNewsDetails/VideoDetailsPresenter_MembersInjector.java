/*
 * Sets the session holder field on an already constructed VideoDetailsPresenter, the kind of field
 * step a presenter factory runs after calling the constructor.
 */
package com.melnoto.userapp.videoNewsDetails;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VideoDetailsPresenter_MembersInjector implements MembersInjector<VideoDetailsPresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public VideoDetailsPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {  
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<VideoDetailsPresenter> create(Provider<SessionHolder> mSessionHolderProvider) {  
      return new VideoDetailsPresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(VideoDetailsPresenter instance) {  
    // A null presenter fails with NullPointerException before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection asks the provider again and overwrites any earlier value.
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
