/*
 * Builds the network stack as a chain: an OkHttp client, then Retrofit over that client and the
 * constructor's base URL, then the EndPoints implementation Retrofit generates. Every provider is
 * singleton-scoped, so the component shares one of each.
 */
package com.melnoto.userapp.injection.module

import com.melnoto.userapp.AppApplication
import com.melnoto.userapp.shareddata.endPoints.EndPoints
import com.readystatesoftware.chuck.ChuckInterceptor

import dagger.Module
import dagger.Provides

import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class RetrofitModule(selectbaseurl: String) {

    /**
     * Read only when provideRetrofit first runs, so later changes miss the shared Retrofit; a URL
     * with a path must end in a slash or the builder throws.
     */
    var baseurl = selectbaseurl

    @Singleton
    @Provides
    fun provideHttpLogging(): OkHttpClient {

        val interceptor = HttpLoggingInterceptor()
        // NONE makes this logger silent; the Chuck interceptor still records traffic.
        interceptor.level = HttpLoggingInterceptor.Level.NONE

        // Chuck runs as an application interceptor, the logger as a network one.
        var client: OkHttpClient = OkHttpClient.Builder()
            .addInterceptor(ChuckInterceptor(AppApplication.getApplicationContext()))
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addNetworkInterceptor(interceptor)
            .build()

        return client
    }

    @Singleton
    @Provides
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(baseurl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .client(okHttpClient)
                .build()
        return retrofit
    }

    @Singleton
    @Provides
    fun provideApiService(retrofit: Retrofit): EndPoints {
        return retrofit.create(EndPoints::class.java)
    }

}
