/*
 * Fills the presenter and session-holder fields of a FirstLoadActivity that already exists. The
 * presenter is an AddLiveTvPresenter and the session holder is a SessionHolder, and each is drawn
 * from its own provider. The presenter is written first, then the session holder, and every
 * injectMembers call fetches from both providers again.
 */
package com.melnoto.userapp.activity;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirstLoadActivity_MembersInjector implements MembersInjector<FirstLoadActivity> {
    private final Provider<AddLiveTvPresenter> mPresenterProvider;
    private final Provider<SessionHolder> mSessionHolderProvider;

    /**
     * Parameter order is presenter provider then session-holder provider, and create forwards them
     * in that order.
     */
    public FirstLoadActivity_MembersInjector(Provider<AddLiveTvPresenter> mPresenterProvider, Provider<SessionHolder> mSessionHolderProvider) {
        this.mPresenterProvider = mPresenterProvider;
        this.mSessionHolderProvider = mSessionHolderProvider;
    }

    public static MembersInjector<FirstLoadActivity> create(Provider<AddLiveTvPresenter> mPresenterProvider, Provider<SessionHolder> mSessionHolderProvider) {
        return new FirstLoadActivity_MembersInjector(mPresenterProvider, mSessionHolderProvider);
    }

    public void injectMembers(FirstLoadActivity instance) {
        // A null activity leads to NullPointerException instead of silently skipping injection.
        if (instance != null) {
            instance.mPresenter = this.mPresenterProvider.get();
            instance.mSessionHolder = this.mSessionHolderProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
