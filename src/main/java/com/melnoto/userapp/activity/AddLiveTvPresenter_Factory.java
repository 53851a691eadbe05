/*
 * Builds AddLiveTvPresenter objects for Dagger in two steps. get first takes an EndPoints from its
 * provider and passes it to the presenter's constructor. It then passes the new presenter to the
 * members injector so that its injected fields are set before it is returned.
 */
package com.melnoto.userapp.activity;

import com.melnoto.userapp.shareddata.endPoints.EndPoints;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AddLiveTvPresenter_Factory implements Factory<AddLiveTvPresenter> {
    private final MembersInjector<AddLiveTvPresenter> addLiveTvPresenterMembersInjector;
    private final Provider<EndPoints> mApiProvider;

    public AddLiveTvPresenter_Factory(MembersInjector<AddLiveTvPresenter> addLiveTvPresenterMembersInjector, Provider<EndPoints> mApiProvider) {
        this.addLiveTvPresenterMembersInjector = addLiveTvPresenterMembersInjector;
        this.mApiProvider = mApiProvider;
    }

    /**
     * Each call builds a new presenter. Because the fields are set only after the constructor
     * returns, the constructor can rely on the EndPoints argument but not on any injected field.
     */
    public AddLiveTvPresenter get() {
        return MembersInjectors.injectMembers(this.addLiveTvPresenterMembersInjector, new AddLiveTvPresenter(this.mApiProvider.get()));
    }

    /**
     * The injector passed in decides which fields, if any, get filled after construction.
     */
    public static Factory<AddLiveTvPresenter> create(MembersInjector<AddLiveTvPresenter> addLiveTvPresenterMembersInjector, Provider<EndPoints> mApiProvider) {
        return new AddLiveTvPresenter_Factory(addLiveTvPresenterMembersInjector, mApiProvider);
    }
}
