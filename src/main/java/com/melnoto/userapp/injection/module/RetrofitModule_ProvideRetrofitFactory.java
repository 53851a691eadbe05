/*
 * Lets the Dagger component obtain Retrofit. get asks the client provider first, then the module,
 * and turns a null result into a NullPointerException carrying the message below.
 */
package com.melnoto.userapp.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Supplies Retrofit by passing an OkHttpClient from okHttpClientProvider to
 * RetrofitModule.provideRetrofit. Nothing is cached here.
 */
public final class RetrofitModule_ProvideRetrofitFactory implements Factory<Retrofit> {
    private final RetrofitModule module;
    private final Provider<OkHttpClient> okHttpClientProvider;

    public RetrofitModule_ProvideRetrofitFactory(RetrofitModule module,
                                                 Provider<OkHttpClient> okHttpClientProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public Retrofit get() {
        // okHttpClientProvider.get runs on every call, before provideRetrofit. A scoped provider
        // therefore shares one client, while an unscoped one builds a new client each time.
        return Preconditions.checkNotNull(
                module.provideRetrofit(okHttpClientProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor; every get reuses the module and provider kept here.
     */
    public static Factory<Retrofit> create(RetrofitModule module,
                                           Provider<OkHttpClient> okHttpClientProvider) {
        return new RetrofitModule_ProvideRetrofitFactory(module, okHttpClientProvider);
    }
}
