/*
 * Fills the fields of a MainActivity that already exists, using two Dagger providers:
 * injectMembers asks each provider for a value and writes the results into the activity's
 * mSessionHolder and mPresenter fields. Every call asks both providers again, so whether the same
 * objects come back depends on how those providers are scoped.
 */
package com.melnoto.userapp;

import com.melnoto.userapp.commons.pref.SessionHolder;
import com.melnoto.userapp.notification.NotificationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<NotificationPresenter> mPresenterProvider;
    private final Provider<SessionHolder> mSessionHolderProvider;

    /**
     * The session-holder provider comes first and the presenter provider second, the reverse of
     * the field order, so callers of create must pass them in this order.
     */
    public MainActivity_MembersInjector(Provider<SessionHolder> mSessionHolderProvider, Provider<NotificationPresenter> mPresenterProvider) {
        this.mSessionHolderProvider = mSessionHolderProvider;
        this.mPresenterProvider = mPresenterProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<SessionHolder> mSessionHolderProvider, Provider<NotificationPresenter> mPresenterProvider) {
        return new MainActivity_MembersInjector(mSessionHolderProvider, mPresenterProvider);
    }

    public void injectMembers(MainActivity instance) {
        // A null target throws NullPointerException before either provider is asked, so no value
        // is fetched for nothing.
        if (instance != null) {
            instance.mSessionHolder = this.mSessionHolderProvider.get();
            instance.mPresenter = this.mPresenterProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
