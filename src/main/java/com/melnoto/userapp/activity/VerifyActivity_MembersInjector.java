/*
 * Writes an OtpVerifyPresenter and a SessionHolder, each taken from its own provider, into the
 * matching fields of a VerifyActivity that already exists. The presenter is set before the session
 * holder, and each injectMembers call fetches from both providers again.
 */
package com.melnoto.userapp.activity;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyActivity_MembersInjector implements MembersInjector<VerifyActivity> {
    private final Provider<OtpVerifyPresenter> mPresenterProvider;
    private final Provider<SessionHolder> mSessionHolderProvider;

    /**
     * The order is presenter provider first, then session-holder provider, the same as
     * EnterotpActivity's injector and the reverse of MainActivity's.
     */
    public VerifyActivity_MembersInjector(Provider<OtpVerifyPresenter> mPresenterProvider, Provider<SessionHolder> mSessionHolderProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.mSessionHolderProvider = mSessionHolderProvider;
    }

    public static MembersInjector<VerifyActivity> create(Provider<OtpVerifyPresenter> mPresenterProvider, Provider<SessionHolder> mSessionHolderProvider) {
        return new VerifyActivity_MembersInjector(mPresenterProvider, mSessionHolderProvider);
    }

    public void injectMembers(VerifyActivity instance) {
        // A null activity throws NullPointerException and neither provider is touched.
        if (instance != null) {
            instance.mPresenter = this.mPresenterProvider.get();
            instance.mSessionHolder = this.mSessionHolderProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
