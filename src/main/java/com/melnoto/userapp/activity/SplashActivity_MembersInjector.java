/*
 * Sets the single injectable field, mSessionHolder, of a SplashActivity that already exists from
 * one SessionHolder provider. Each injectMembers call asks that provider again, so whether
 * instances are shared depends on how the provider is scoped.
 */
package com.melnoto.userapp.activity;

import com.melnoto.userapp.commons.pref.SessionHolder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
    private final Provider<SessionHolder> mSessionHolderProvider;

    public SplashActivity_MembersInjector(Provider<SessionHolder> mSessionHolderProvider) {
        this.mSessionHolderProvider = mSessionHolderProvider;
    }

    public static MembersInjector<SplashActivity> create(Provider<SessionHolder> mSessionHolderProvider) {
        return new SplashActivity_MembersInjector(mSessionHolderProvider);
    }

    public void injectMembers(SplashActivity instance) {
        // A null activity throws NullPointerException before the provider is consulted.
        if (instance != null) {
            instance.mSessionHolder = this.mSessionHolderProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }
}
