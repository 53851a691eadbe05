/*
 * Supplies the EndPoints API object to the injection graph. On every get call it asks the Retrofit
 * provider for a Retrofit instance and passes it to RetrofitModule.provideApiService, and a null
 * result becomes a NullPointerException.
 */
package com.melnoto.userapp.injection.module;

import com.melnoto.userapp.shareddata.endPoints.EndPoints;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitModule_ProvideApiServiceFactory
        implements Factory<EndPoints> {
    private final RetrofitModule module;
    /**
     * The provider is asked on each get call rather than once here, so this factory keeps no
     * Retrofit of its own.
     */
    private final Provider<Retrofit> retrofitProvider;

    public RetrofitModule_ProvideApiServiceFactory(RetrofitModule module,
                                                   Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public EndPoints get() {
        return Preconditions.checkNotNull(
                module.provideApiService(retrofitProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * This only wraps the arguments and checks none of them, so a null module fails only when get
     * runs.
     */
    public static Factory<EndPoints> create(RetrofitModule module,
                                                            Provider<Retrofit> retrofitProvider) {
        return new RetrofitModule_ProvideApiServiceFactory(module, retrofitProvider);
    }
}
