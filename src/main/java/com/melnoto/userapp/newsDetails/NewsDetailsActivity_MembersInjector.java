/*
 * Fills the mSessionHolder field of an NewsDetailsActivity that already exists, using a
 * SessionHolder provider. The field stays unset until injectMembers runs on that instance.
 */
package com.melnoto.userapp.newsDetails;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewsDetailsActivity_MembersInjector implements MembersInjector<NewsDetailsActivity> {
  private final Provider<SessionHolder> mSessionHolderProvider;

  public NewsDetailsActivity_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
    this.mSessionHolderProvider = mSessionHolderProvider;
  }

  public static MembersInjector<NewsDetailsActivity> create(Provider<SessionHolder> mSessionHolderProvider) {
    return new NewsDetailsActivity_MembersInjector(mSessionHolderProvider);
  }

  @Override
  public void injectMembers(NewsDetailsActivity instance) {
    // Rejecting null here gives an error that names the injection, instead of a bare failure on
    // the field write below.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is written directly, so it must not be private to the activity.
    instance.mSessionHolder = mSessionHolderProvider.get();
  }
}
