/*
 * Fills SearchFragment's presenter field: injectMembers takes a SearchPresenter from the provider
 * and assigns it to mPresenter, and rejects a null fragment.
 */
package com.melnoto.userapp.search;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  private final Provider<SearchPresenter> mPresenterProvider;

  public SearchFragment_MembersInjector(Provider<SearchPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchFragment> create(
      Provider<SearchPresenter> mPresenterProvider) {
    return new SearchFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is assigned directly, so mPresenter must not be private, and each injection asks
    // the provider again.
    instance.mPresenter = mPresenterProvider.get();
  }
}
