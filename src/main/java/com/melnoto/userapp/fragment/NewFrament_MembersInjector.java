/*
 * Sets the two injectable fields of an existing NewFrament, a HomePresenter and a SessionHolder,
 * each from its own provider given to the constructor or create.
 */
package com.melnoto.userapp.fragment;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewFrament_MembersInjector implements MembersInjector<NewFrament> {
  private final Provider<HomePresenter> mPresenterProvider;

  private final Provider<SessionHolder> mSessionHolderProvider;

  public NewFrament_MembersInjector(
      Provider<HomePresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<NewFrament> create(
      Provider<HomePresenter> mPresenterProvider,
      Provider<SessionHolder> mSessionHolderProvider) {
    return new NewFrament_MembersInjector(mPresenterProvider, mSessionHolderProvider);
  }

  @Override
  public void injectMembers(NewFrament instance) {
    // Rejects a null target up front with a NullPointerException, so no provider is asked for
    // anything when there is no instance.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The presenter is set before the session holder.
    instance.mPresenter = mPresenterProvider.get();
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
