/*
 * Builds VideoPresenter instances in two steps: an EndPoints from its provider goes to the
 * constructor, then the supplied members injector fills the remaining fields, such as the
 * SessionHolder that VideoPresenter_MembersInjector sets.
 */
package com.melnoto.userapp.fragment;

import com.melnoto.userapp.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class VideoPresenter_Factory implements Factory<VideoPresenter> {
  private final MembersInjector<VideoPresenter> videoPresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public VideoPresenter_Factory(
      MembersInjector<VideoPresenter> videoPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    this.videoPresenterMembersInjector = videoPresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public VideoPresenter get() {
    // Every get yields a new presenter; MembersInjectors.injectMembers injects that same object
    // and returns it.
    return MembersInjectors.injectMembers(
        videoPresenterMembersInjector, new VideoPresenter(mApiProvider.get()));
  }

  public static Factory<VideoPresenter> create(
      MembersInjector<VideoPresenter> videoPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    return new VideoPresenter_Factory(videoPresenterMembersInjector, mApiProvider);
  }
}
