/*
 * Builds a SearchPresenter in two steps. An EndPoints object from mApiProvider goes to the
 * constructor, searchPresenterMembersInjector then fills the instance's fields, and the injected
 * instance is returned. Each get call produces a new presenter.
 */
package com.melnoto.userapp.search;

import com.melnoto.userapp.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class SearchPresenter_Factory implements Factory<SearchPresenter> {
  private final MembersInjector<SearchPresenter> searchPresenterMembersInjector;

  private final Provider<EndPoints> mApiProvider;

  public SearchPresenter_Factory(
      MembersInjector<SearchPresenter> searchPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    this.searchPresenterMembersInjector = searchPresenterMembersInjector;
    this.mApiProvider = mApiProvider;
  }

  @Override
  public SearchPresenter get() {
    // Fields the injector sets, such as mSessionHolder, are still unset while the SearchPresenter
    // constructor runs, because injection happens only after it returns.
    return MembersInjectors.injectMembers(
        searchPresenterMembersInjector, new SearchPresenter(mApiProvider.get()));
  }

  /**
   * This only wraps the arguments, so a null injector or provider surfaces when get is first
   * called.
   */
  public static Factory<SearchPresenter> create(
      MembersInjector<SearchPresenter> searchPresenterMembersInjector,
      Provider<EndPoints> mApiProvider) {
    return new SearchPresenter_Factory(searchPresenterMembersInjector, mApiProvider);
  }
}
