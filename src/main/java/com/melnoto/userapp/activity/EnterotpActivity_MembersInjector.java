/*
 * Writes an OtpVerifyPresenter and a SessionHolder, each taken from its own provider, into the
 * matching fields of an EnterotpActivity that already exists. The presenter is set before the
 * session holder. Each call to injectMembers fetches from both providers again.
 */
package com.melnoto.userapp.activity;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnterotpActivity_MembersInjector implements MembersInjector<EnterotpActivity> {
    private final Provider<OtpVerifyPresenter> mPresenterProvider;
    private final Provider<SessionHolder> mSessionHolderProvider;

    /**
     * The presenter provider comes first here, unlike in MainActivity's injector, so argument
     * order to create must follow this signature.
     */
    public EnterotpActivity_MembersInjector(Provider<OtpVerifyPresenter> mPresenterProvider, Provider<SessionHolder> mSessionHolderProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.mSessionHolderProvider = mSessionHolderProvider;
    }

    public static MembersInjector<EnterotpActivity> create(Provider<OtpVerifyPresenter> mPresenterProvider, Provider<SessionHolder> mSessionHolderProvider) {
        return new EnterotpActivity_MembersInjector(mPresenterProvider, mSessionHolderProvider);
    }

    public void injectMembers(EnterotpActivity instance) {
        // A null activity throws NullPointerException before either provider is touched, so no
        // field is ever left half-set by this branch.
        if (instance != null) {
            instance.mPresenter = this.mPresenterProvider.get();
            instance.mSessionHolder = this.mSessionHolderProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
