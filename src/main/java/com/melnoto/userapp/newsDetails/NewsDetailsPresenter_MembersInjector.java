/*
 * Sets the SessionHolder field of a NewsDetailsPresenter after it has been constructed.
 * NewsDetailsPresenter_Factory receives an injector of this type and applies it right after
 * calling the constructor.
 */
package com.melnoto.userapp.newsDetails;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsDetailsPresenter_MembersInjector implements MembersInjector<NewsDetailsPresenter> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public NewsDetailsPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<NewsDetailsPresenter> create(Provider<SessionHolder> mSessionHolderProvider) {
    return new NewsDetailsPresenter_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(NewsDetailsPresenter instance) {
    // A null presenter is rejected with a message before the provider is asked for anything.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly, so it must not be private, and its value is taken from the
    // provider afresh on each call.
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
