package com.melnoto.userapp.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

/**
 * Supplies the OkHttpClient from RetrofitModule.provideHttpLogging. Nothing is cached here, so
 * each get call invokes the module method again.
 */
public final class RetrofitModule_ProvideHttpLoggingFactory implements Factory<OkHttpClient> {
    private final RetrofitModule module;

    public RetrofitModule_ProvideHttpLoggingFactory(RetrofitModule module) {
        this.module = module;
    }

    @Override
    public OkHttpClient get() {
        return Preconditions.checkNotNull(
                module.provideHttpLogging(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<OkHttpClient> create(RetrofitModule module) {
        return new RetrofitModule_ProvideHttpLoggingFactory(module);
    }
}
