/*
 * Sets the mSessionHolder field of a SearchPresenter after construction. SearchPresenter_Factory
 * applies an injector of this type to each new presenter.
 */
package com.melnoto.userapp.search;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchPresenter_MembersInjector implements MembersInjector<SearchPresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public SearchPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<SearchPresenter> create(
      Provider<SessionHolder> mSessionHolderProvider) {
    return new SearchPresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(SearchPresenter instance) {
    // A null presenter is rejected with a message before the provider is asked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly and cannot be private, and the value is requested again on
    // every call.
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
