/*
 * Sets the presenter and session holder fields of an existing SearchActivity. Each injectMembers
 * call asks each of the two providers once, presenter first.
 */
package com.melnoto.userapp.search;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  private final Provider<SearchPresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public SearchActivity_MembersInjector(
      Provider<SearchPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<SearchPresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new SearchActivity_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // A null activity is rejected before either provider is touched, so no presenter is created
    // for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is requested first, so if its provider throws, mSessionHolder is never
    // assigned.
    instance.mPresenter = mPresenterProvider.get();
    // This assignment and the one above write the fields directly, so both must be visible within
    // this package.
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
