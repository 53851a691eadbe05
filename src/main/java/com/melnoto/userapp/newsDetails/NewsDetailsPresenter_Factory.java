/*
 * Builds a NewsDetailsPresenter in two steps. Constructor injection passes an EndPoints object
 * from mApiProvider, then field injection runs through the stored members injector, and the same
 * instance comes back. Each get call makes a new presenter.
 */
package com.melnoto.userapp.newsDetails;

import com.melnoto.userapp.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class NewsDetailsPresenter_Factory implements Factory<NewsDetailsPresenter> {
  /**
   * Applied after construction to fill the presenter's injected fields, such as mSessionHolder.
   */
  private final MembersInjector<NewsDetailsPresenter> newsDetailsPresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public NewsDetailsPresenter_Factory(MembersInjector<NewsDetailsPresenter> newsDetailsPresenterMembersInjector, Provider<EndPoints> mApiProvider) {
    this.newsDetailsPresenterMembersInjector = newsDetailsPresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public NewsDetailsPresenter get() {
    // The constructor runs before injectMembers, so any field this injector sets is still unset
    // while the NewsDetailsPresenter constructor executes.
    return MembersInjectors.injectMembers(newsDetailsPresenterMembersInjector, new NewsDetailsPresenter(mApiProvider.get()));
  }

  public static Factory<NewsDetailsPresenter> create(MembersInjector<NewsDetailsPresenter> newsDetailsPresenterMembersInjector, Provider<EndPoints> mApiProvider) {
    return new NewsDetailsPresenter_Factory(newsDetailsPresenterMembersInjector, mApiProvider);
  }
}
