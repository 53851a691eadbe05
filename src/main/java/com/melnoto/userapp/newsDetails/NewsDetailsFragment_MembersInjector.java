/*
 * Sets the presenter and session holder fields on an existing NewsDetailsFragment. Each
 * injectMembers call asks each provider once, first for the presenter and then for the session
 * holder.
 */
package com.melnoto.userapp.newsDetails;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsDetailsFragment_MembersInjector implements MembersInjector<NewsDetailsFragment> {
  private final Provider<NewsDetailsPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public NewsDetailsFragment_MembersInjector(Provider<NewsDetailsPresenter> mPresenterProvider, Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<NewsDetailsFragment> create(Provider<NewsDetailsPresenter> mPresenterProvider, Provider<SessionHolder> mSessionHolderProvider) {
    return new NewsDetailsFragment_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(NewsDetailsFragment instance) {
    // A null fragment is rejected before either provider is touched.
    if(instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is fetched first, so if its provider throws, mSessionHolder is left unset as
    // well. Both fields are assigned directly and must be visible within this package.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
