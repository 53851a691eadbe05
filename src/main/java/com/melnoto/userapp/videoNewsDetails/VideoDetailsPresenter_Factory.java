/*
 * Builds VideoDetailsPresenter instances for dependency injection. get first constructs a
 * presenter with an EndPoints value from mApiProvider, then passes it through the given members
 * injector so field injection runs after construction. Every get call makes a new presenter.
 */
package com.melnoto.userapp.videoNewsDetails;

import com.melnoto.userapp.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VideoDetailsPresenter_Factory implements Factory<VideoDetailsPresenter> {
  private final MembersInjector<VideoDetailsPresenter> videoDetailsPresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public VideoDetailsPresenter_Factory(MembersInjector<VideoDetailsPresenter> videoDetailsPresenterMembersInjector, Provider<EndPoints> mApiProvider) {  
    this.videoDetailsPresenterMembersInjector = videoDetailsPresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public VideoDetailsPresenter get() {  
    // The constructor argument is resolved first, then injectMembers fills the fields and hands
    // back the presenter returned to the caller.
    return MembersInjectors.injectMembers(videoDetailsPresenterMembersInjector, new VideoDetailsPresenter(mApiProvider.get()));
  }

  public static Factory<VideoDetailsPresenter> create(MembersInjector<VideoDetailsPresenter> videoDetailsPresenterMembersInjector, Provider<EndPoints> mApiProvider) {  
    return new VideoDetailsPresenter_Factory(videoDetailsPresenterMembersInjector, mApiProvider);
  }
}
