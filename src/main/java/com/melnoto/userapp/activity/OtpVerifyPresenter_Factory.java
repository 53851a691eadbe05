/*
 * Builds OtpVerifyPresenter objects for Dagger. get first takes an EndPoints from its provider and
 * passes it to the constructor. It then passes the new presenter to the members injector, which
 * sets its injected fields before the presenter is returned.
 */
package com.melnoto.userapp.activity;

import com.melnoto.userapp.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class OtpVerifyPresenter_Factory implements Factory<OtpVerifyPresenter> {
    private final MembersInjector<OtpVerifyPresenter> otpVerifyPresenterMembersInjector;
    private final Provider<EndPoints> mApiProvider;

    public OtpVerifyPresenter_Factory(MembersInjector<OtpVerifyPresenter> otpVerifyPresenterMembersInjector, Provider<EndPoints> mApiProvider) {
        this.otpVerifyPresenterMembersInjector = otpVerifyPresenterMembersInjector;
        this.mApiProvider = mApiProvider;
    }

    /**
     * Each call yields a new presenter. Injected fields such as the session holder are filled only
     * after the constructor returns, so the constructor cannot use them.
     */
    public OtpVerifyPresenter get() {
        return MembersInjectors.injectMembers(this.otpVerifyPresenterMembersInjector, new OtpVerifyPresenter(this.mApiProvider.get()));
    }

    /**
     * The injector argument decides which fields are filled after construction.
     */
    public static Factory<OtpVerifyPresenter> create(MembersInjector<OtpVerifyPresenter> otpVerifyPresenterMembersInjector, Provider<EndPoints> mApiProvider) {
        return new OtpVerifyPresenter_Factory(otpVerifyPresenterMembersInjector, mApiProvider);
    }
}
