/*
 * Sets the mSessionHolder field of an OtpVerifyPresenter that already exists, from one provider.
 * OtpVerifyPresenter_Factory takes a MembersInjector of this type and runs it right after
 * constructing the presenter with its EndPoints argument.
 */
package com.melnoto.userapp.activity;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OtpVerifyPresenter_MembersInjector implements MembersInjector<OtpVerifyPresenter> {
    private final Provider<SessionHolder> mSessionHolderProvider;

    public OtpVerifyPresenter_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
        this.mSessionHolderProvider = mSessionHolderProvider;
    }

    public static MembersInjector<OtpVerifyPresenter> create(Provider<SessionHolder> mSessionHolderProvider) {
        return new OtpVerifyPresenter_MembersInjector(mSessionHolderProvider);
    }

    public void injectMembers(OtpVerifyPresenter instance) {
        // A null presenter throws NullPointerException and the provider is not asked for a value.
        if (instance != null) {
            instance.mSessionHolder = this.mSessionHolderProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
