/*
 * Sets the two injectable fields of a HomeNewFragment that already exists, a HomePresenter and a
 * SessionHolder, each taken from its own provider supplied through the constructor or create.
 */
package com.melnoto.userapp.fragment;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeNewFragment_MembersInjector implements MembersInjector<HomeNewFragment> {
  private final Provider<HomePresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public HomeNewFragment_MembersInjector(
      Provider<HomePresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<HomeNewFragment> create(
      Provider<HomePresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new HomeNewFragment_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(HomeNewFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is assigned before the session holder, and each get runs on every injection,
    // so sharing across fragments depends on how the providers are bound.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
