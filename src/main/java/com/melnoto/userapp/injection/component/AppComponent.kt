/*
 * Dagger singleton component built from RetrofitModule and SessionHolderModule; each inject method
 * fills the @Inject fields of one activity, fragment or adapter type. A target calls inject on a
 * built component before reading those fields. RetrofitModule has no no-argument constructor, so
 * its instance, carrying the base URL, must be handed to the component builder.
 */
package com.melnoto.userapp.injection.component

import com.melnoto.userapp.MainActivity
import com.melnoto.userapp.activity.EnterotpActivity
import com.melnoto.userapp.activity.FirstLoadActivity
import com.melnoto.userapp.activity.SplashActivity
import com.melnoto.userapp.activity.VerifyActivity
import com.melnoto.userapp.fragment.HomeNewFeedAdapter
import com.melnoto.userapp.fragment.HomeNewFragment
import com.melnoto.userapp.fragment.NewFrament
import com.melnoto.userapp.fragment.VideoFragment
import com.melnoto.userapp.injection.module.RetrofitModule
import com.melnoto.userapp.injection.module.SessionHolderModule
import com.melnoto.userapp.newsDetails.NewsDetailsActivity
import com.melnoto.userapp.newsDetails.NewsDetailsFragment
import com.melnoto.userapp.notification.NotificationActivity
import com.melnoto.userapp.notification.NotificationFragment
import com.melnoto.userapp.search.SearchActivity
import com.melnoto.userapp.search.SearchFragment
import com.melnoto.userapp.videoNewsDetails.VideoDetailsActivity

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [(RetrofitModule::class), (SessionHolderModule::class)])
interface AppComponent {

    fun inject(activity: SplashActivity)
    fun inject(activity: FirstLoadActivity)
    fun inject(activity: MainActivity)
    fun inject(activity: VerifyActivity)
    fun inject(activity: EnterotpActivity)
    fun inject(activity: NewsDetailsActivity)
    fun inject(fragment: NewsDetailsFragment)
    /**
     * Members injection goes by the declared type, so a subclass passed here gets only this
     * class's fields.
     */
    fun inject(adpater: HomeNewFeedAdapter)
    fun inject(fragment: HomeNewFragment)
    fun inject(fragment: NewFrament)
    fun inject(fragment: VideoFragment)
    fun inject(activity: NotificationActivity)
    fun inject(fragment: NotificationFragment)
    fun inject(activity: SearchActivity)
    fun inject(fragment: SearchFragment)
    fun inject(activity: VideoDetailsActivity)
}
