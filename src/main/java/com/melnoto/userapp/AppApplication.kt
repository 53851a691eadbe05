package com.melnoto.userapp

import android.app.Application
import android.content.Context

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melnoto.userapp.commons.extensions.getPrefInstance
import com.melnoto.userapp.commons.helper.ForceUpdateChecker
import com.melnoto.userapp.commons.pref.AppConstants
import com.melnoto.userapp.injection.component.AppComponent
import com.melnoto.userapp.injection.component.DaggerAppComponent
import com.melnoto.userapp.injection.module.RetrofitModule

import io.reactivex.subjects.PublishSubject

/**
 * Builds the Dagger graph once for the process, against the base URL held in
 * AppConstants.APICode.SITE_URL.
 */
class AppApplication : Application() {

    lateinit var mComponent: AppComponent

    /** Screens send "noti" here when the notification list closes. */
    val notificationPublishSubject: PublishSubject<String> = PublishSubject.create()

    override fun onCreate() {
        super.onCreate()
        instance = this
        mComponent = DaggerAppComponent.builder()
            .retrofitModule(RetrofitModule(AppConstants.APICode.SITE_URL))
            .build()
        // Defaults that ask for no update until the remote config says otherwise.
        FirebaseRemoteConfig.getInstance()
            .setDefaultsAsync(mapOf<String, Any>(ForceUpdateChecker.KEY_UPDATE_REQUIRED to false))
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    /** The tab the main screen shows: "home", "video" or "news". */
    class Prefs {
        var sethomevalue = "home"
    }

    /** The push token last handed over by Firebase, kept in the app's preferences across restarts. */
    class RefreshToken {
        var setrefreshtoken: String?
            get() = getApplicationContext().getPrefInstance("RefreshToken").getString("refreshtoken", null)
            set(value) = getApplicationContext().getPrefInstance("RefreshToken").edit().putString("refreshtoken", value).apply()
    }

    companion object {
        private lateinit var instance: AppApplication

        val prefs = Prefs()
        val refreshtoken = RefreshToken()

        @JvmStatic
        fun getInstance(): AppApplication = instance

        fun getApplicationContext(): Context = instance.applicationContext
    }
}
