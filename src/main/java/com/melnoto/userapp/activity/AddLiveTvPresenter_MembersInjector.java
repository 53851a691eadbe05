/*
 * Sets the mSessionHolder field of an AddLiveTvPresenter that already exists, from a single
 * provider. AddLiveTvPresenter_Factory takes a MembersInjector of this type and applies it right
 * after it calls the constructor, so the field is filled only once construction has finished.
 */
package com.melnoto.userapp.activity;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddLiveTvPresenter_MembersInjector implements MembersInjector<AddLiveTvPresenter> {
    private final Provider<SessionHolder> mSessionHolderProvider;

    public AddLiveTvPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
        this.mSessionHolderProvider = mSessionHolderProvider;
    }

    public static MembersInjector<AddLiveTvPresenter> create(Provider<SessionHolder> mSessionHolderProvider) {
        return new AddLiveTvPresenter_MembersInjector(mSessionHolderProvider);
    }

    public void injectMembers(AddLiveTvPresenter instance) {
        // A null presenter throws NullPointerException and the provider is never consulted.
        if (instance != null) {
            instance.mSessionHolder = this.mSessionHolderProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
